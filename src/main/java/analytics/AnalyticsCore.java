/*
 * Lazily builds one shared core that owns a frame store, a module registry and a dispatcher built
 * from that registry; enqueue hands frames straight to the store.
 */
package analytics;

import storage.FrameStore;

public final class AnalyticsCore {

    public static AnalyticsCore instance;

    public final FrameStore store;

    public final ModuleDispatcher dispatcher;

    public final ModuleRegistry registry;

    public AnalyticsCore() {
        this.store = new FrameStore(6);
        this.registry = new ModuleRegistry();
        this.dispatcher = new ModuleDispatcher(registry);
    }

    /**
     * Synchronized so that racing first calls build a single core.
     */
    public static synchronized AnalyticsCore getInstance() {
        if (AnalyticsCore.instance == null) {
            AnalyticsCore.instance = new AnalyticsCore();
        }
        return AnalyticsCore.instance;
    }

    public final void enqueue(final Frame frame) {
        store.add(frame);
    }
}
