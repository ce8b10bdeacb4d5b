package app.analytics;

import java.util.ArrayList;

/**
 * Singleton holding a shared list.
 */
public final class SharedState {
    public static final SharedState INSTANCE = new SharedState();
    /**
     * Static and unsynchronized, and shared by every caller in the process.
     */
    public static final ArrayList items = new ArrayList<>();
}
