/*
 * Relays system network callbacks to the connectivity tracker that created this callback.
 * Availability, capability changes and loss are handled the same way, so the tracker is notified
 * without learning which event occurred or which network it concerned.
 */
package analytics;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

public final class NetworkChangeCallback extends ConnectivityManager.NetworkCallback {

    public final ConnectivityTracker owner;

    public NetworkChangeCallback(ConnectivityTracker contentEnvironment) {
        this.owner = contentEnvironment;
    }

    @Override
    public void onAvailable(Network network) {

        // The Network argument is ignored and null is passed, so the tracker must look up the
        // current network state itself.
        ConnectivityTracker.notifyNetworkChanged(owner, null);
    }

    @Override
    public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        ConnectivityTracker.notifyNetworkChanged(owner, null);
    }

    @Override
    public void onLost(Network network) {

        ConnectivityTracker.notifyNetworkChanged(owner, null);
    }
}
