/*
 * Watches a lifecycle and, depending on kind, does one of two things. It either switches
 * SavedStateRegistry's saving flag on start and stop, or on destroy it releases every
 * SavedStateRegistryImpl entry tied to the destroyed owner and tells the registry's listener. The
 * lifecycleOwner passed to onStateChanged is the key into entriesByOwner.
 */
package androidx.savedstate;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.Set;

import app.view.divbind.SavedStateEntry;
import app.view.divbind.SavedStateRegistryImpl;

import util.Checks;

/**
 * Lifecycle observer with two owners. Kind 0 forwards to SavedStateRegistry; any other kind treats
 * owner as a SavedStateRegistryImpl.
 */
public final class SavedStateLifecycleObserver implements LifecycleEventObserver {
    public final int kind;
    public final Object owner;

    /**
     * The arguments come as owner, then kind, the reverse of the field order.
     */
    public SavedStateLifecycleObserver(Object owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onStateChanged(LifecycleOwner lifecycleOwner, Lifecycle.Event event) {
        switch (kind) {
            case 0:
                // Saving is allowed only between ON_START and ON_STOP. Other events leave the flag
                // as it is.
                if (event == Lifecycle.Event.ON_START) {
                    ((SavedStateRegistry) owner).mAllowingSavingState = true;
                } else if (event == Lifecycle.Event.ON_STOP) {
                    ((SavedStateRegistry) owner).mAllowingSavingState = false;
                }
                return;
            default:
                {
                    SavedStateRegistryImpl savedStateRegistryImpl = (SavedStateRegistryImpl) owner;
                    // These throw at once on null, before the registry lock is taken.
                    Checks.checkNotNullParameter(savedStateRegistryImpl, "this$0");
                    Checks.checkNotNullParameter(lifecycleOwner, "source");
                    Checks.checkNotNullParameter(event, "event");
                    // The registry lock is held for the whole walk, so entriesByOwner cannot
                    // change while entries are released. Locks are always taken registry first,
                    // then entry.
                    synchronized (savedStateRegistryImpl.lock) {
                        switch (event) {
                            case ON_DESTROY:
                                {
                                    // Only ON_DESTROY acts. Each entry of the destroyed owner is
                                    // released under its own lock and then reported to the
                                    // listener, and the owner's key is removed even if it had no
                                    // set.
                                    Set set = (Set) savedStateRegistryImpl.entriesByOwner.get(lifecycleOwner);
                                    if (set != null) {
                                        for (SavedStateEntry savedStateEntry : (Set<SavedStateEntry>) set) {
                                            synchronized (savedStateEntry.lock) {
                                                // release(true) runs under the entry's own lock, so
                                                // it cannot overlap other code that holds that lock.
                                                savedStateEntry.release(true);
                                            }
                                            // The listener is told after the entry lock is
                                            // released but while the registry lock is still held.
                                            // Listener code that takes the registry lock again on
                                            // this thread does not block, because Java monitors
                                            // are reentrant.
                                            savedStateRegistryImpl.listener.onRemoved(savedStateEntry);
                                        }
                                    }
                                    // The key is removed only after the walk, so the set's owner
                                    // map is not changed while the set is iterated.
                                    savedStateRegistryImpl.entriesByOwner.remove(lifecycleOwner);
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                    return;
                }
        }
    }
}
