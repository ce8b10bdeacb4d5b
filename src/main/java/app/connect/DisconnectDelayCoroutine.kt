/*
 * Runs the disconnect sequence as a coroutine body: a stop request, a one-second pause, the ad
 * request, then a second timed step on the activity's handler. The delay suspends rather than
 * blocks, so the activity's thread stays free while it waits.
 */
package app.connect

import android.content.Intent
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainActivity
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.DisconnectActivity
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.connectWang.ConnectVpnService
import app.vpn.V2RayServiceReceiver
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * The disconnecting screen's work: stops the tunnel service (command 2), or in V2Ray mode asks the
 * running V2Ray core to stop the VPN (key 4), lets the animation run a second, then asks for the
 * full-screen ad; timeoutRunnable moves on a second later unless an ad is showing.
 */
class DisconnectDelayCoroutine(private val activity: DisconnectActivity, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // serverMode 0 selects the tunnel service; any other value takes the broadcast path.
        if (MainActivity.serverMode == 0) {
            activity.startService(Intent(activity, ConnectVpnService::class.java).putExtra("SERVICE_COMMAND", 2))
        } else {
            // setPackage limits delivery of the broadcast to this app's own receivers.
            activity.sendBroadcast(Intent(V2RayServiceReceiver.ACTION_SERVICE).setPackage(activity.packageName).putExtra("key", 4))
        }
        delay(1000L)
        activity.loadFullAd()
        // Posted after the ad request, so timeoutRunnable runs about two seconds after the stop
        // request.
        activity.handler.postDelayed(activity.timeoutRunnable, 1000L)
    }
}
