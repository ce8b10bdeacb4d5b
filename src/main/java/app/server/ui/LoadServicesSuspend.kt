/*
 * Fills the fragment's server list in two steps: first from a JSON copy cached in shared
 * preferences, then, only when refresh is set, from a remote fetch. Each bean obtained is passed
 * to pingServers in its own coroutine on the fragment's lifecycle scope.
 */
package app.server.ui

import androidx.lifecycle.lifecycleScope
import json.JsonParser
import log.AppLog
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServicesUrlBean
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.V2RayFreeServerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun V2RayFreeServerFragment.loadServicesSuspend(refresh: Boolean) {
    val groupJson =
        com.blankj.utilcode.util.SPUtils
            .getInstance()
            .getString("key_config_group_json_2")
    AppLog.debug("groupJson $groupJson")

    // A missing or unparsable cached copy is skipped silently, and the refresh step still runs.
    if (!groupJson.isNullOrEmpty()) {
        try {
            val servicesUrlBean =
                JsonParser().fromJson(ServicesUrlBean::class.java, groupJson) as ServicesUrlBean?
            requireNotNull(servicesUrlBean)

            lifecycleScope.launch {
                pingServers(servicesUrlBean)
            }
        } catch (e: Exception) {
        }
    }

    if (!refresh) {
        return
    }
    // Fetches on the IO dispatcher; a null result only stops the refresh spinner.
    val servicesUrlBean: ServicesUrlBean? = withContext(Dispatchers.IO) { fetchServicesSuspend() }
    if (servicesUrlBean != null) {
        lifecycleScope.launch {
            pingServers(servicesUrlBean)
        }
    }
    swipeRefreshLayout?.setRefreshing(false)
}
