package app.vpn

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services.V2RayVpnService
import android.net.ConnectivityManager
import tunnel.VpnNetworkCallback

class VpnServiceLazy(
    private val service: V2RayVpnService,
    private val kind: Int,
) : () -> Any? {
    override fun invoke(): Any? =
        when (kind) {
            // Kind 0 gives the ConnectivityManager; any other kind builds a new VpnNetworkCallback.
            0 -> service.getSystemService("connectivity") as ConnectivityManager
            else -> VpnNetworkCallback(service)
        }
}
