/*
 * Holds a map from each LifecycleOwner to its set of entries, a monitor for that map, and the
 * listener given at construction, which cannot be replaced later.
 */
package app.view.divbind;

import androidx.lifecycle.LifecycleOwner;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Entries kept per lifecycle owner; when an owner is destroyed its entries are released and each
 * is reported to the listener. lock guards entriesByOwner.
 */
public final class SavedStateRegistryImpl {
    public final Object lock = new Object();
    public final Map<LifecycleOwner, Set<SavedStateEntry>> entriesByOwner = new HashMap<>();
    public final Listener listener;

    public SavedStateRegistryImpl(Listener listener) {
        this.listener = listener;
    }

    public interface Listener {
        void onRemoved(SavedStateEntry entry);
    }
}
