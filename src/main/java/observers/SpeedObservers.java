/*
 * Static registry of speed listeners; the list is created on first use.
 */
package observers;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Lazy;
import kotlin.LazyKt;

/**
 * The SpeedListeners the traffic monitor tells; a screen adds itself while it shows the rates.
 */
public final class SpeedObservers {
    /**
     * CopyOnWriteArrayList lets listeners be added or removed while another thread walks the list
     * to notify them, without a ConcurrentModificationException.
     */
    public static final Lazy<List<SpeedListener>> registered = LazyKt.lazy(CopyOnWriteArrayList::new);

    public static void add(SpeedListener listener) {
        registered.getValue().add(listener);
    }

    public static void remove(SpeedListener listener) {
        registered.getValue().remove(listener);
    }
}
