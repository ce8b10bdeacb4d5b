/*
 * Builds one executor per ExecutorKind once, when the class loads, and hands them out by kind from
 * a read-only map. Kinds whose group in ExecutorKindMapping.GROUPS is 1 or 2 get a pool of up to
 * one thread per processor, with a 6-second keep-alive. All other kinds get a pool of at most one
 * thread, with a 60-second keep-alive.
 */
package analytics;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class ExecutorRegistry {
    public static final Map executors;

    static {
        final HashMap hashMap = new HashMap<Object, ManagedExecutor>();
        final int availableProcessors = Runtime.getRuntime().availableProcessors();
        for (final ExecutorKind kind : ExecutorKind.values()) {
            kind.name();
            final ThreadPoolExecutor threadPoolExecutor;
            switch (ExecutorKindMapping.GROUPS[kind.ordinal()]) {
                default: {
                    // A core size of 0 lets every thread end once it has been idle for the
                    // keep-alive time.
                    threadPoolExecutor = new ThreadPoolExecutor(0, 1, 60L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new FlurryThreadFactory(), new RejectedTaskHandler());
                    break;
                }
                case 2:
                case 1: {
                    threadPoolExecutor = new ThreadPoolExecutor(0, availableProcessors, 6L, TimeUnit.SECONDS, new LinkedBlockingQueue(), new FlurryThreadFactory(), new RejectedTaskHandler());
                    break;
                }
            }
            hashMap.put(kind, new ManagedExecutor(threadPoolExecutor));
        }
        // The map is never changed after this, so each kind maps to the same executor for as long
        // as the class is loaded.
        executors = Collections.unmodifiableMap(hashMap);
    }

    public static synchronized ManagedExecutor getExecutor(final ExecutorKind key) {
        return (ManagedExecutor) ExecutorRegistry.executors.get(key);
    }
}
