/*
 * Small static helpers for checking the platform level and normalising event names.
 */
package analytics;

import android.os.Build;

public final class SdkUtils {
    public static boolean isSupported(int apiLevel) {
        // Example: with apiLevel 21 this is true on 21 and on anything newer.
        return Build.VERSION.SDK_INT >= apiLevel;
    }

    /**
     * Event names are trimmed and cut to 255 characters.
     */
    public static String sanitize(String name) {
        String trimmed = name.trim();
        // Example: a 300-character name, after trimming, keeps its first 255 characters.
        return trimmed.length() > 255 ? trimmed.substring(0, 255) : trimmed;
    }
}
