/*
 * Plain fields for memory readings and for the hook that ties them to the lifecycle; this class
 * defines no behaviour of its own.
 */
package analytics;

/**
 * Memory use at the start of the app, the baseline later readings are compared with.
 */
public final class MemoryProfiler {
    public static MemoryProfiler instance;
    public static long defaultBaseline = 0L;
    public LifecycleHook activeCallback;
    public long baseline;
    public long runtimeUsedMemory;
    public long systemUsedMemory;
}
