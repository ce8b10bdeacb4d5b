/*
 * A dispatcher on the core executor that owns the report block index.
 */
package analytics;

/**
 * Keeps the index of stored report blocks and runs the tasks on them.
 */
public final class SenderModule extends Dispatcher {
    public final SenderIndex senderIndex = new SenderIndex();

    public SenderModule() {
        super(ExecutorRegistry.getExecutor(ExecutorKind.CORE));
    }

    public void postTask(Runnable task) {
        // The task is handed to the core executor, so it runs later and not on the caller's
        // thread.
        runAsync(task);
    }
}
