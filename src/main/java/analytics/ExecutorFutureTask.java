/*
 * Future task that reports its own completion by passing itself to the listener's onDone.
 */
package analytics;

public final class ExecutorFutureTask extends NotifyingFutureTask {
    public ExecutorFutureTask(final QueuedExecutor executor, final TaskListener taskListener, final Runnable runnable) {
        super(taskListener, runnable);
    }

    @Override
    public final void done() {
        listener.onDone(this);
    }
}
