/*
 * Static logging front whose state is two public fields set from outside. log and debug both
 * forward every message at the same priority 3, so callers cannot tell them apart. init and
 * isEnabled are start-up helpers for the utility library and for analytics.
 */
package log;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.blankj.utilcode.util.Utils;

import analytics.ResourceHolder;

/**
 * The app's logger front: App.onCreate configures it (logger, initialized); every other class logs
 * through log and debug. Messages are dropped until a logger is set.
 */
public final class AppLog {
    public static boolean initialized;
    public static ResourceHolder logger;

    /**
     * Also hands the application to the utility library, whose SPUtils the settings go through.
     */
    public static void init(Context context) {
        Utils.init((Application) context.getApplicationContext());
    }

    /**
     * Analytics needs API 16 or newer; older devices skip the analytics start-up.
     */
    public static boolean isEnabled() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN;
    }

    public static void log(String message) {
        // logger is read into a local once, so it cannot be cleared between the null check and the
        // call.
        ResourceHolder holder = logger;
        if (holder != null) {
            // Every message goes at priority 3; no caller can choose another.
            holder.logMessage(3, message);
        }
    }

    public static void debug(String message) {
        log(message);
    }
}
