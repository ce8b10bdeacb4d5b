/*
 * Builds a tunnel from a ConnectionBean's settings and drives it through launch, retry and
 * failure, reporting each stage to ConnectionReporter. start and retry both go through launchJob,
 * which runs a ConnectLauncherJob on the service's coroutine scope and reports "initiated". stop
 * sets the stopped flag, so later retries neither relaunch nor report failure. The state set on
 * the view model is 0 after stop and 4 after failure.
 */
package vpn.tunnel

import app.vpn.connect.ConnectionReporter
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.connectWang.ConnectVpnService
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ConnectionBean
import groups.GroupResolver
import java.io.BufferedOutputStream
import kotlinx.coroutines.launch

/**
 * The HTTP tunnel (operation mode 7): one POST to the server's address whose answer names the tun
 * address in X-Access-From; packets then go both ways as chunks. ConnectLauncherJob runs it.
 */
class VpnTunnelLegacy(val bean: ConnectionBean, targetService: ConnectVpnService) :
    TunnelConfig(bean, targetService) {

    val endpoint = GroupResolver.address(bean.settings?.wildcard, bean.group_list)

    val path = bean.settings?.path

    /**
     * Only the exact string "1" turns chunking on; a null settings object or any other value
     * leaves it off.
     */
    val chunked = bean.settings?.chunked == "1"

    val secure = tls == "1"

    override fun start() {
        // The job is launched without waiting, so the "initiated" report from launchJob always
        // comes before this "connect" one.
        launchJob()
        ConnectionReporter.report(operationMode?.toString(), endpoint, port, "connect")
    }

    override fun stop() {
        try {
            // Set before closing, so even if closing throws and the catch swallows it, a later
            // retry stays silent.
            stopped = true
            tunInterface?.close()
            viewModel.setState(0)
        } catch (e: Exception) {
        }
    }

    fun onFailed() {
        viewModel.setState(4)
        ConnectionReporter.report(operationMode?.toString(), endpoint, port, "failed")
    }

    /**
     * Connects again, at most five times in a row, unless stopped; then the connect has failed.
     */
    fun retry() {
        // The count starts below 5 and rises by one per relaunch: after five relaunches the next
        // call, with the count at 5, goes to onFailed unless stopped.
        if (reconnectCount < 5 && !stopped) {
            reconnectCount++
            launchJob()
        } else if (!stopped) onFailed()
    }

    private fun launchJob() {
        service.scope.launch { ConnectLauncherJob(this@VpnTunnelLegacy).run() }
        ConnectionReporter.report(operationMode?.toString(), endpoint, port, "initiated")
    }

    companion object {
        /**
         * Passes the connection's own chunked flag, so callers only supply the stream and bytes.
         */
        fun writeChunk(connection: VpnTunnelLegacy, outputStream: BufferedOutputStream, data: ByteArray) =
            ProxyConnection.sendChunk(connection, outputStream, data, connection.chunked)
    }
}
