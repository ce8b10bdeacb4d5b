/*
 * An abstract base for executors arranged in a tree, which also acts as the TaskListener for its
 * own futures: onDone casts the finished future back to a Runnable and passes it to afterExecute,
 * so that the subclass can release that slot.
 */
package analytics;

import java.util.concurrent.Future;

/**
 * A node in a tree of executors: what it cannot run itself goes to its parent node. A source that
 * is not a node has no parent. A finished future frees its place through afterExecute.
 */
public abstract class ExecutorNode implements ExecutorSource, TaskListener {
    /**
     * A shared no-op runnable for subclasses.
     */
    public static final Runnable EMPTY_TASK = new Runnable() {
        @Override
        public void run() {
        }
    };

    public final ExecutorNode parent;
    public final boolean concurrent;
    public boolean propagate;

    public ExecutorNode(ExecutorSource source, boolean concurrent) {
        // The parent is chosen from the source's type alone; a plain ExecutorSource makes this a
        // root node.
        this.parent = source instanceof ExecutorNode ? (ExecutorNode) source : null;
        this.concurrent = concurrent;
    }

    @Override
    public abstract Future submit(Runnable runnable);

    public abstract void execute(CompositeTask task);

    public abstract void afterExecute(Runnable runnable);

    public abstract boolean handleDirect(Runnable runnable);

    /**
     * Told of a future queued in a node below this one; a node that tracks them overrides it.
     */
    public void notifyQueued(QueuedFuture future) {
    }

    /**
     * Runs the task on the calling thread.
     */
    public void runInline(CompositeTask task) {
        task.run();
    }

    @Override
    public void onDone(Future future) {
        // The future must also be a Runnable; FutureTask-based futures such as NotifyingFutureTask
        // are, and any other kind throws ClassCastException here.
        afterExecute((Runnable) future);
    }
}
