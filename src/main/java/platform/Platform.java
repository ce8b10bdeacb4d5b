package platform;

import android.util.Log;

import java.util.Collections;
import java.util.Map;

/**
 * Platform defaults of the logger.
 */
public class Platform {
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
}
