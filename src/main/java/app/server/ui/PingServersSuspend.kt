package app.server.ui

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServicesUrlBean
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.V2RayFreeServerFragment
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Can be called from any dispatcher; only the list update moves to Main.
 */
suspend fun V2RayFreeServerFragment.pingServers(servicesUrlBean: ServicesUrlBean) {
    // Defaults to -1 when no "service_id" entry exists.
    val serviceId: Int =
        com.blankj.utilcode.util.SPUtils
            .getInstance()
            .getInt("service_id", -1)

    // Hand the groups and the saved selection to the fragment on the main thread
    withContext(Dispatchers.Main) {
        updateServerList(servicesUrlBean, serviceId)
    }
}
