/*
 * Picks one BaseProvider a single time, when the class is first loaded, and exposes it through the
 * static provider field for the whole process.
 */
package app.util2;

import android.os.Build;

import platform.Platform;

public abstract class ServiceProvider {
    public static final BaseProvider provider;

    // Picks the most specific implementation for the running platform
    static {
        BaseProvider instance = null;
        // The tests run from the newest platform level down and the first match wins; the plain
        // BaseProvider is the fallback when none match.
        if (Platform.isAboveApi31())
            instance = new NewestProvider();
        else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
                instance = new Api31Provider();
            else if (Platform.isApi30OrAbove())
                instance = new Api30Provider();
            else if (Platform.isApi29OrAbove())
                instance = new Api29Provider();
            else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P)
                instance = new Api28Provider();
            else if (Platform.isLegacySupported())
                instance = new LegacyProvider();
            else
                instance = new BaseProvider();
        }
        provider = instance;
    }
}
