/*
 * Static helpers plus two process-wide flags that start out false.
 */
package analytics;

import java.io.Closeable;

/**
 * Stream helpers of the analytics code, and its once-per-process start-up flags.
 */
public final class IoUtils {
    public static boolean bridgeLoaded;
    public static boolean addOnsRegistered;

    /**
     * Marks a file step in the analytics code; nothing is recorded.
     */
    public static void trace() {
    }

    /**
     * A close that tolerates null and swallows every Throwable, errors included, so cleanup in
     * finally blocks never replaces the original result or exception.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (Throwable ignored) {
            }
        }
    }
}
