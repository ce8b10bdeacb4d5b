/*
 * Completion callback that receives the finished future.
 */
package analytics;

import java.util.concurrent.Future;

/**
 * Told when a future has finished.
 */
public interface TaskListener {
    void onDone(Future future);
}
