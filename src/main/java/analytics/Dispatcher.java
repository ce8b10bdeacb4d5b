/*
 * A base for classes that hand runnables to a ManagedExecutor; runAsync submits each task and
 * discards the returned Future.
 */
package analytics;

/**
 * Runs its tasks on its executor, away from the caller's thread.
 */
public abstract class Dispatcher {
    public final ManagedExecutor executor;

    public Dispatcher(ManagedExecutor executor) {
        this.executor = executor;
    }

    public void runAsync(Runnable task) {
        executor.submit(task);
    }
}
