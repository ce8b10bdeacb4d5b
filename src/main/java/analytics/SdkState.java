/*
 * Lazily created process-wide holder of the shared SdkConfig.
 */
package analytics;

/**
 * The analytics state shared by its tasks: the config they read.
 */
public final class SdkState {
    public static SdkState instance;
    public final SdkConfig config = new SdkConfig();

    /**
     * Synchronized, so two threads making the first call still end up with one instance.
     */
    public static synchronized SdkState get() {
        if (instance == null) {
            instance = new SdkState();
        }
        return instance;
    }
}
