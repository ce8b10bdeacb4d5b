package app.connect

import android.content.ComponentName
import android.content.Intent
import android.os.Build
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ConnectingActivity
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The connecting screen's start in V2Ray mode: starts V2RayVpnService with the chosen server group
 * (the activity's serviceId). The service is named by its class name: it is not in the build yet
 * (V2Ray mode, job 4), and the V2Ray config extra (key_config_param_json) is that job's to add.
 */
class StartVpnCoroutine(private val activity: ConnectingActivity, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val intent = Intent().setComponent(
            ComponentName(activity, "free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services.V2RayVpnService")
        ).putExtra("service_id", activity.serviceId)
        if (Build.VERSION.SDK_INT >= 26) {
            activity.startForegroundService(intent)
        } else {
            activity.startService(intent)
        }
    }
}
