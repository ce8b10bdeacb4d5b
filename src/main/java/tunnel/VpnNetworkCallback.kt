/*
 * A network callback that points the VpnService's underlying networks at whichever network it
 * reports. A newly available network or a change in its capabilities sets that single network as
 * the underlying one. A lost network passes null, which in VpnService means the system default
 * network is followed.
 */
package tunnel

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.VpnService

/**
 * Keeps the VPN's underlying network the current default one.
 */
class VpnNetworkCallback(private val service: VpnService) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        service.setUnderlyingNetworks(arrayOf(network))
    }

    override fun onCapabilitiesChanged(network: Network, networkCapabilities: NetworkCapabilities) {
        service.setUnderlyingNetworks(arrayOf(network))
    }

    override fun onLost(network: Network) {
        service.setUnderlyingNetworks(null)
    }
}
