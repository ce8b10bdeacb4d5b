package app.executor;

public final class ThreadPools {
    public static final int MAX_THREADS;
    public final PriorityThreadPool computePool;
    public final MainThreadExecutor mainExecutor;
    public final PriorityThreadPool ioPool;

    static {
        // Twice the core count plus one, e.g. 4 cores give 9 compute threads.
        MAX_THREADS = Runtime.getRuntime().availableProcessors() * 2 + 1;
    }

    public ThreadPools() {
        PriorityThreadFactory priorityThreadFactory = new PriorityThreadFactory();
        this.computePool = new PriorityThreadPool(MAX_THREADS, priorityThreadFactory);
        // I/O work is capped at two threads; both pools share one thread factory.
        this.ioPool = new PriorityThreadPool(2, priorityThreadFactory);
        this.mainExecutor = new MainThreadExecutor();
    }
}
