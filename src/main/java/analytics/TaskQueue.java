/*
 * A worker base class whose enqueue hands each frame to the shared analytics core on the worker's
 * executor.
 */
package analytics;

/**
 * A worker that files frames into the analytics store, in the order they are enqueued.
 */
public abstract class TaskQueue extends FlurryWorker {
    public TaskQueue(ManagedExecutor executor) {
        super(executor);
    }

    public void enqueue(final Frame frame) {
        runAsync(new Runnable() {
            @Override
            public void run() {
                // Frames reach the core on the worker's executor, not on the caller's thread.
                AnalyticsCore.getInstance().enqueue(frame);
            }
        });
    }
}
