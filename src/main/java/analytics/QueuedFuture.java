/*
 * A FutureTask over a runnable with a null result that remembers the QueuedExecutor it belongs to;
 * that executor may be null.
 */
package analytics;

import java.util.concurrent.FutureTask;

/**
 * A runnable waiting in a QueuedExecutor's queue, with the executor it was queued on.
 */
public class QueuedFuture extends FutureTask {
    public final QueuedExecutor executor;

    public QueuedFuture(QueuedExecutor executor, Runnable runnable) {
        super(runnable, null);
        this.executor = executor;
    }
}
