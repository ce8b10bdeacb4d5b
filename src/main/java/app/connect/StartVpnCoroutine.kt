/*
 * Picks a server group and starts the VPN service with that group's first config entry. The group
 * list comes from local storage when one is stored, and from the remote config otherwise.
 * chooseGroup then applies the fallback order. A missing list, a missing group and a missing
 * config all end the same way.
 */
package app.connect

import android.content.Intent
import android.os.Build
import app.remoteconfig.RemoteConfigManager
import com.blankj.utilcode.util.SPUtils
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ConnectingActivity
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServiceGroup
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServicesUrlBean
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services.V2RayVpnService
import json.JsonParser
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The connecting screen's start in V2Ray mode: starts V2RayVpnService with the chosen server group
 * (the activity's serviceId) and that group's V2Ray config (key_config_param_json). The groups are
 * the stored list, fetched first when none is stored. With no group to use, the connect fails
 * (state 4).
 */
class StartVpnCoroutine(private val activity: ConnectingActivity, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Only a null or empty stored string triggers the remote fetch.
        val stored = SPUtils.getInstance().getString("key_config_group_json_2")
        val groups = if (stored.isNullOrEmpty()) {
            // The fetch runs on the IO dispatcher, so the caller's thread is not blocked; a null
            // result leads to state 4.
            withContext(Dispatchers.IO) { RemoteConfigManager.getGroupList() }
        } else {
            JsonParser().fromJson(ServicesUrlBean::class.java, stored)
        }
        val group = groups?.let { chooseGroup(it, activity.serviceId) }
        // Only the group's first config is used; a null or empty config list counts the same as no
        // group.
        val config = group?.config?.firstOrNull()
        if (config == null) {
            activity.viewModel.setState(4)
            return
        }
        // Past the null check, config is non-null, and so is group, since config came from it.
        val intent = Intent(activity, V2RayVpnService::class.java)
            .putExtra("service_id", group.id)
            .putExtra("key_config_param_json", config)
        // From Android O on, a service started from the background must be started as a foreground
        // service.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            activity.startForegroundService(intent)
        } else {
            activity.startService(intent)
        }
    }

    companion object {
        /**
         * The group with the chosen id; else (Auto, or a group no longer listed) the first of
         * nonvipPriority, as RemoteConfigManager.getCountryForGroup names it; else the first free
         * group (type 0).
         */
        @JvmStatic
        fun chooseGroup(bean: ServicesUrlBean, serviceId: Int): ServiceGroup? {
            val groups = bean.serviceGroups ?: return null
            // Example: serviceId 7 is not listed and nonvipPriority is [3, 5]. Group 3 wins if it
            // is listed; otherwise the first type-0 group wins. Group 5 is never tried.
            return groups.firstOrNull { it.id == serviceId }
                ?: groups.firstOrNull { it.id == bean.nonvipPriority?.firstOrNull() }
                ?: groups.firstOrNull { it.type == 0 }
        }
    }
}
