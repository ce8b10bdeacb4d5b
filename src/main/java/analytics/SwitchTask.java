/*
 * Publishes one fixed on/off value to the crash provider.
 */
package analytics;

/**
 * Turns crash capture on or off.
 */
public final class SwitchTask extends SafeRunnable {
    public final boolean enabled;

    public SwitchTask(boolean enabled) {
        this.enabled = enabled;
    }

    @Override
    public void safeRun() {
        FlurryProviders.getInstance().crashProvider.update(enabled);
    }
}
