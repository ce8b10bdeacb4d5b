/*
 * The location source; reportLocation starts true, and ProviderTask checks it before reading.
 */
package analytics;

/**
 * Publishes the device location, or null while reporting it is off.
 */
public final class LocationProvider extends ObservableSource {
    public boolean reportLocation = true;
}
