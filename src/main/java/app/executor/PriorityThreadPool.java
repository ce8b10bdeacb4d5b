package app.executor;

import java.util.concurrent.Future;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.job.PriorityJob;

public final class PriorityThreadPool extends ThreadPoolExecutor {
    public PriorityThreadPool(int poolSize, PriorityThreadFactory priorityThreadFactory) {
        // Core and max size are both poolSize, and the unbounded queue never fills, so the pool
        // stays at poolSize threads.
        super(poolSize, poolSize, 0L, TimeUnit.MILLISECONDS, new PriorityBlockingQueue(), priorityThreadFactory);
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
