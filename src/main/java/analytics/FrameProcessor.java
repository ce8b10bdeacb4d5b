/*
 * A worker bound to the CORE executor that holds the handler frames go to; subclasses implement
 * dispatchUpdate.
 */
package analytics;

/**
 * A step that frames go through on the core worker before they reach its listener.
 */
public abstract class FrameProcessor extends FlurryWorker {
    public final FrameHandler listener;

    public FrameProcessor(FrameHandler listener) {
        super(ExecutorRegistry.getExecutor(ExecutorKind.CORE));
        this.listener = listener;
    }

    /**
     * The same as submit: the task runs later on the CORE executor.
     */
    public void enqueue(Runnable task) {
        runAsync(task);
    }

    public abstract void dispatchUpdate(Frame frame);
}
