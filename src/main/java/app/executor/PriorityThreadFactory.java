/*
 * Each call creates a fresh thread with a default name around a new TaskRunner; nothing is pooled
 * or reused here.
 */
package app.executor;

import java.util.concurrent.ThreadFactory;

/**
 * Threads of the networking pools; each runs its work at background priority (TaskRunner kind 0).
 */
public final class PriorityThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return new Thread(new TaskRunner(0, null, runnable));
    }
}
