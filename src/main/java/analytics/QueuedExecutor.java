/*
 * Queues futures and releases them through runTask, which in this class forwards each one to the
 * parent node. When not concurrent, only one future is current at a time and afterExecute starts
 * the next. When concurrent, the queue is drained in one pass. execute places a marker future in
 * the queue and runs its task inline once that marker is done.
 */
package analytics;

import java.util.LinkedList;
import java.util.concurrent.CancellationException;
import java.util.concurrent.Future;

public abstract class QueuedExecutor extends ExecutorNode {

    /**
     * Pending futures in arrival order, guarded by this object's monitor.
     */
    public final LinkedList queue = new LinkedList();

    public QueuedFuture current;

    public QueuedExecutor(final ExecutorSource source, final boolean concurrent) {
        super(source, concurrent);
    }

    @Override
    public Future submit(final Runnable runnable) {
        final QueuedFuture future;
        if (runnable instanceof QueuedFuture) {
            future = (QueuedFuture) runnable;
        } else {
            // Plain runnables are wrapped so they can be queued and returned as futures.
            future = new ExecutorFutureTask(this, this, runnable);
        }
        synchronized (this) {
            queue.add(future);
            drainQueue();
        }
        return future;
    }

    @Override
    public void execute(final CompositeTask task) {
        final QueuedFuture future = new QueuedFuture(this, ExecutorNode.EMPTY_TASK);
        synchronized (this) {
            queue.add(future);
            drainQueue();
        }
        if (propagate) {
            for (ExecutorNode node = this.parent; node != null; node = node.parent) {
                node.notifyQueued(future);
            }
        }
        // get may fail with execution or interruption errors; these are ignored and the wait
        // repeats. Only a cancellation escapes.
        while (!future.isDone()) {
            try {
                future.get();
            } catch (CancellationException ex) {
                throw ex;
            } catch (Exception ex) {
            }
        }
        // handleDirect returns false in this class, so the task runs inline unless a subclass
        // takes it.
        if (!handleDirect(task)) {
            runInline(task);
        }
        afterExecute(future);
    }

    private synchronized void drainQueue() {
        if (concurrent) {
            while (queue.size() > 0) {
                final QueuedFuture future = (QueuedFuture) queue.remove();
                // Futures that are already done are dropped without running.
                if (!future.isDone()) {
                    current = future;
                    // When runTask refuses, the future goes back to the head of the queue and
                    // draining stops until the next call.
                    if (!runTask(future)) {
                        current = null;
                        queue.addFirst(future);
                        break;
                    }
                }
            }
        } else while (current == null && queue.size() > 0) {
            final QueuedFuture next = (QueuedFuture) queue.remove();
            if (!next.isDone()) {
                current = next;
                if (!runTask(next)) {
                    current = null;
                    queue.addFirst(next);
                    break;
                }
            }
        }
    }

    @Override
    public final void afterExecute(final Runnable runnable) {
        synchronized (this) {
            if (current == runnable) {
                current = null;
            }
        }
        // Draining happens after the block is left, because drainQueue takes the monitor itself.
        drainQueue();
    }

    public boolean runTask(final QueuedFuture future) {
        final ExecutorNode parent = this.parent;
        if (parent != null) {
            parent.submit(future);
        }
        return true;
    }

    @Override
    public boolean handleDirect(final Runnable runnable) {
        return false;
    }
}
