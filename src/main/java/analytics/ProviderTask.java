/*
 * Reads the location on whatever thread runs the task, then publishes it through the provider's
 * executor.
 */
package analytics;

import android.content.Context;
import android.location.LocationManager;

import coroutines.AppContextHolder;

/**
 * Kind 4: the location provider publishes the last known network location, or null when
 * location reporting is off or the app may not read it.
 */
public final class ProviderTask extends SafeRunnable {
    public final LocationProvider provider;
    public final int kind;

    public ProviderTask(LocationProvider provider, int kind) {
        this.provider = provider;
        this.kind = kind;
    }

    @Override
    public void safeRun() {
        Object location = null;
        // Checked first, so that with reporting off the system service is never queried and null
        // is published.
        if (provider.reportLocation) {
            try {
                // Uses the context from AppContextHolder, which must be set before this runs.
                LocationManager manager = (LocationManager) AppContextHolder.appContext.getSystemService(Context.LOCATION_SERVICE);
                // getLastKnownLocation returns null when no fix is cached, and that null is
                // published the same way.
                location = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException e) {
                // No location permission: nothing to report.
            }
        }
        // Runs on every path, so observers always receive a value, even when it is null.
        provider.update(location);
    }
}
