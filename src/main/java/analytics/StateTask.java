/*
 * Task that pushes one state value to the app-state provider when it runs.
 */
package analytics;

/**
 * Publishes the app state (0 at start-up) to the app-state source.
 */
public final class StateTask extends SafeRunnable {
    public final int state;
    public final boolean background;
    public final FlurryWorker worker;

    public StateTask(int state, boolean background, FlurryWorker worker) {
        this.state = state;
        this.background = background;
        this.worker = worker;
    }

    @Override
    public void safeRun() {
        // Only state is published. background and worker are stored but not read here.
        FlurryProviders.getInstance().appStateProvider.update(state);
    }
}
