/*
 * Pairs an owner with an int kind, so one class can serve both lifecycle users.
 */
package analytics;

/**
 * Ties a profiler (kind 0, MemoryProfiler) or the session timer (kind 1, SessionTimer) to the
 * activity lifecycle.
 */
public final class LifecycleHook {
    public final Object owner;
    public final int kind;

    public LifecycleHook(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }
}
