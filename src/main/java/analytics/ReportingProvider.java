/*
 * An observable source holding one switch for reporting.
 */
package analytics;

/**
 * Publishes reporting state; enabled says whether reports are made at all.
 */
public final class ReportingProvider extends ObservableSource {
    public boolean enabled;
}
