/*
 * Publishes the current wall-clock time to the session provider.
 */
package analytics;

/**
 * Starts the analytics session: its start time goes to the session source.
 */
public final class StartTask extends SafeRunnable {
    @Override
    public void safeRun() {
        FlurryProviders.getInstance().sessionProvider.update(System.currentTimeMillis());
    }
}
