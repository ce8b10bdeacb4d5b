/*
 * A coroutine body. invoke waits, then returns at once if the core is already running, so a second
 * start does nothing. Otherwise it registers the controller's receiver for screen requests. It
 * hands the core the config text and the first outbound's address, then runs its loop. Whether
 * isRunning is then true decides between the success and failure broadcasts.
 */
package app.vpn

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import app.remoteconfig.RemoteConfigManager
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.CountryIPAddressBean
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.V2rayConfig
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services.TimerService
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services.V2RayVpnService
import json.JsonParser
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import log.AppLog

/**
 * Starts the core with the config after extraDelay ms: the core brings the VPN up through
 * V2RayCallback. Running, the screens are told the server (99), the success (31, 100), and the
 * traffic monitor starts; else they are told the failure (32) and the VPN stops.
 */
class StartCoreTask(
    private val configJson: String,
    private val extraDelay: Int,
    private val service: Service,
    completion: Continuation<*>?,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(extraDelay.toLong())
        val point = V2RayController.v2RayPoint
        if (point.isRunning) return
        val intentFilter = IntentFilter(V2RayServiceReceiver.ACTION_SERVICE)
        // From API 33 a receiver registered at runtime must state whether other apps may reach it;
        // RECEIVER_NOT_EXPORTED keeps it to this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(V2RayController.receiver, intentFilter, Context.RECEIVER_NOT_EXPORTED)
        } else {
            service.registerReceiver(V2RayController.receiver, intentFilter)
        }
        // A config that does not parse, has no outbounds, or has no server settings in its first
        // outbound gives null. The core still starts, with domainName null.
        val server = try {
            (JsonParser().parse(V2rayConfig::class.java, configJson) as V2rayConfig).outbounds[0].settings?.server()
        } catch (e: Exception) {
            null
        }
        point.configureFileContent = configJson
        // For example, host h and port 443 give h:443.
        point.domainName = server?.let { "${it.address}:${it.port}" }
        try {
            // A throw from runLoop is only logged; the isRunning check below decides what follows.
            point.runLoop(false)
        } catch (e: Exception) {
            AppLog.log("runLoop failed $e")
        }
        if (point.isRunning) {
            // A service that is not a V2RayVpnService passes group -1 to the country lookup.
            val serviceId = (service as? V2RayVpnService)?.serviceId ?: -1
            val country = RemoteConfigManager.getCountryForGroup(serviceId)
            V2RayServiceReceiver.sendMessage(service, 99, CountryIPAddressBean(server?.address, server?.port, country, country))
            V2RayServiceReceiver.sendMessage(service, 31, "")
            V2RayServiceReceiver.sendMessage(service, 100, "")
            service.startService(Intent(service, TimerService::class.java).putExtra("SERVICE_COMMAND", 1))
        } else {
            V2RayServiceReceiver.sendMessage(service, 32, "")
            V2RayController.serviceRef?.get()?.stopVpn()
        }
    }
}
