package app.executor;

public final class ExecutorHolder {
    public static ExecutorHolder instance;
    public final ThreadPools pools = new ThreadPools();

    /**
     * Lazily creates the shared holder; the inner check under the lock builds it once.
     */
    public static ExecutorHolder getInstance() {
        if (instance == null) {
            synchronized (ExecutorHolder.class) {
                if (instance == null) {
                    instance = new ExecutorHolder();
                }
            }
        }
        return instance;
    }
}
