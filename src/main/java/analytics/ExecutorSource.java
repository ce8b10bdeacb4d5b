/*
 * The minimal submit contract that ExecutorNode implements.
 */
package analytics;

import java.util.concurrent.Future;

/**
 * Something that takes tasks to run and returns their futures.
 */
public interface ExecutorSource {
    Future submit(Runnable task);
}
