/*
 * Owns one ObservableSource, created with the holder and bound to the CORE executor.
 */
package analytics;

/**
 * Holds the source that tells its observers when stored reports were loaded.
 */
public final class ProviderHolder {
    public final ObservableSource provider = new ObservableSource();
}
