package analytics;

import android.os.Bundle;

/**
 * Pairs an int code with a bundle.
 */
public final class BundleMessage {
    /**
     * Both fields are fixed at construction. The bundle is stored as given, not copied.
     */
    public final int code;
    public final Bundle bundle;

    public BundleMessage(int code, Bundle bundle) {
        this.code = code;
        this.bundle = bundle;
    }
}
