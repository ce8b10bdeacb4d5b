/*
 * Platform hooks for the logger, plus static checks of the SDK level.
 */
package platform;

import android.os.Build;
import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * Platform defaults of the logger.
 */
public class Platform {
    /**
     * The class and its instance methods are not final, so a subclass can override them.
     */
    public static final Platform current = new Platform();

    /**
     * Formatters for object types; this platform has none of its own.
     */
    public Map defaultFormatters() {
        return Collections.emptyMap();
    }

    public void warnAlreadyInitialized() {
        Log.w("IntParser", "Logger is already initialized, do not initialize again");
    }

    /**
     * API level checks for app/util2/ServiceProvider's choice of implementation.
     */
    public static boolean isAboveApi31() {
        // The comparison is strict against S (API 31), so this is true from API 32 on and false on
        // API 31.
        return Build.VERSION.SDK_INT > Build.VERSION_CODES.S;
    }

    public static boolean isApi30OrAbove() {
        // R is API 30 and Q is API 29, and both checks are inclusive: API 30 passes both, while
        // API 29 passes only the second.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.R;
    }

    public static boolean isApi29OrAbove() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * The legacy implementation serves every level the app runs on (minSdkVersion 21).
     */
    public static boolean isLegacySupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }
}
