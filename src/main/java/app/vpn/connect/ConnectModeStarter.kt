/*
 * Loads a connection configuration and turns its operation_mode into one session object, which is
 * stored on the service and then started. Modes 1 and 5 build a WebsocketVpnConnection with 0 as
 * the third argument, modes 2 and 6 build one with 1, mode 4 builds a ProxyConnection and mode 7
 * builds a VpnTunnelLegacy.
 */
package app.vpn.connect

import vpn.tunnel.ProxyConnection
import vpn.tunnel.VpnTunnelLegacy
import vpn.tunnel.WebsocketVpnConnection
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.connectWang.ConnectVpnService
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ConnectionBean

class ConnectModeStarter(private val service: ConnectVpnService) {

    suspend operator fun invoke() {
        val bean: ConnectionBean? = ConnectionConfigLoader.loadConnectionBean()
        // A null configuration or an unlisted mode such as 3 leaves service.session unchanged and
        // starts nothing.
        bean?.let {
            val session = when (it.operation_mode) {
                1 -> WebsocketVpnConnection(it, service, 0)
                2 -> WebsocketVpnConnection(it, service, 1)
                4 -> ProxyConnection(it, service)
                5 -> WebsocketVpnConnection(it, service, 0)
                6 -> WebsocketVpnConnection(it, service, 1)
                7 -> VpnTunnelLegacy(it, service)
                else -> null
            }

            session?.let {
                // The session is assigned to the service before start() runs, so the service
                // already holds it while it starts.
                service.session = it
                it.start()
            }
        }
    }
}
