/*
 * A thin wrapper that forwards tasks to a ThreadPoolExecutor.
 */
package analytics;

import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;

/**
 * One analytics executor, over its thread pool.
 */
public final class ManagedExecutor {
    public final ThreadPoolExecutor pool;

    public ManagedExecutor(ThreadPoolExecutor pool) {
        this.pool = pool;
    }

    public Future submit(Runnable task) {
        // submit wraps the task in a Future, so an exception thrown by the task is held there
        // instead of reaching the pool thread.
        return pool.submit(task);
    }
}
