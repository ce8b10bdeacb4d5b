/*
 * Filters the analytics SDK's messages before they are printed under the FlurryAgent tag.
 */
package log;

import android.util.Log;

/**
 * The analytics SDK's log: off until App.onCreate turns it on, then prints messages of at least
 * the set level.
 */
public final class AnalyticsLog {
    public static boolean enabled = false;
    public static int level = Log.WARN;

    public static void log(int priority, String message) {
        // With the default level WARN (5), a DEBUG message (3) is dropped, while WARN and ERROR
        // (6) are printed.
        if (enabled && priority >= level) {
            Log.println(priority, "FlurryAgent", message);
        }
    }
}
