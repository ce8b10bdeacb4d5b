/*
 * An ObservableSource whose value is a Boolean for connectivity, read from the ConnectivityManager
 * that is fetched once at construction.
 */
package analytics;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Publishes whether the device has a connected network, on each change its callback reports.
 */
public final class ConnectivityTracker extends ObservableSource {
    public final ConnectivityManager connectivityManager;

    public ConnectivityTracker(Context context) {
        this.connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /**
     * Reads the network state again and publishes it; the second argument is not used.
     */
    public static void notifyNetworkChanged(ConnectivityTracker tracker, Object unused) {
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // disconnected.
        NetworkInfo info = tracker.connectivityManager.getActiveNetworkInfo();
        // update only queues the value, so observers receive it later on the source's executor,
        // not on this thread.
        tracker.update(info != null && info.isConnected());
    }
}
