/*
 * Uses the done hook of FutureTask, which runs once on completion, cancellation or failure, to
 * call the listener.
 */
package analytics;

/**
 * A queued future that tells its listener when it has finished.
 */
public class NotifyingFutureTask extends QueuedFuture {
    public final TaskListener listener;

    public NotifyingFutureTask(TaskListener listener, Runnable runnable) {
        // No executor is recorded, so the inherited executor field stays null.
        super(null, runnable);
        this.listener = listener;
    }

    @Override
    public void done() {
        listener.onDone(this);
    }
}
