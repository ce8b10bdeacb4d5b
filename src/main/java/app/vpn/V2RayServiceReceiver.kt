/*
 * One key extra serves both directions: onReceive handles requests sent to the core, and
 * sendMessage broadcasts replies and status codes back, limited to this app's package.
 */
package app.vpn

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import java.io.Serializable

/**
 * The running core's receiver for the screens' requests (action com.v2ray.ang.action.service,
 * int extra "key"): 1 asks for the state, answered with 11 (running) or 12 (stopped); 4 stops the
 * VPN.
 */
class V2RayServiceReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent?) {
        // A null intent gives no match. A missing key reads as 0, which matches nothing, and so
        // does any key other than 1 and 4; the broadcast is then ignored.
        when (intent?.getIntExtra("key", 0)) {
            1 -> sendMessage(context, if (V2RayController.v2RayPoint.isRunning) 11 else 12, "")
            4 -> V2RayController.serviceRef?.get()?.stopVpn()
        }
    }

    companion object {
        const val ACTION_SERVICE = "com.v2ray.ang.action.service"

        /**
         * A status broadcast to the app's screens (action com.v2ray.ang.action.activity), read by
         * analytics.MessageReceiver.
         */
        @JvmStatic
        fun sendMessage(context: Context, key: Int, content: Serializable?) {
            val intent = Intent("com.v2ray.ang.action.activity")
            // setPackage makes the broadcast explicit, so only this app's receivers get it.
            intent.setPackage(context.packageName)
            intent.putExtra("key", key)
            intent.putExtra("content", content)
            context.sendBroadcast(intent)
        }
    }
}
