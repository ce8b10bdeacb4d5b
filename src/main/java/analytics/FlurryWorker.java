/*
 * Adds a public submit that forwards to runAsync, so tasks go to the worker's executor.
 */
package analytics;

/**
 * A dispatcher that outside code hands tasks to.
 */
public abstract class FlurryWorker extends Dispatcher {
    public FlurryWorker(ManagedExecutor executor) {
        super(executor);
    }

    public void submit(Runnable task) {
        runAsync(task);
    }
}
