/*
 * refresh reads the id from ReportedIdHolder again and publishes it asynchronously.
 */
package analytics;

/**
 * Publishes the id reports are sent under.
 */
public final class IdProvider extends ObservableSource {
    public void refresh() {
        update(ReportedIdHolder.getInstance().getReportedId());
    }
}
