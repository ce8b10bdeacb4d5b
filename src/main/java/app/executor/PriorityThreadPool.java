package app.executor;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.job.PriorityJob;

public final class PriorityThreadPool extends ThreadPoolExecutor {
    public PriorityThreadPool(int i, PriorityThreadFactory priorityThreadFactory) {
        // Core and max size are both i, and the unbounded queue never fills, so the pool stays at
        // i threads.
        super(i, i, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), priorityThreadFactory);
    }

    @Override
    public final Future submit(Runnable runnable) {
        // Only PriorityJob runnables are accepted; others throw ClassCastException. The future
        // completes with null.
        PriorityFutureTask priorityFutureTask = new PriorityFutureTask((PriorityJob) runnable);
        execute(priorityFutureTask);
        return priorityFutureTask;
    }
}
