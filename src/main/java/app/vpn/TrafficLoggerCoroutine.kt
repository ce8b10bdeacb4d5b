/*
 * Loops until its scope is cancelled and sleeps first, so the first line comes ten seconds after
 * start. With a uid it counts that uid's traffic, without one the whole device's, each minus the
 * baseline the service recorded.
 */
package app.vpn

import android.net.TrafficStats
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services.TimerService
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import log.AppLog

/**
 * Logs, every ten seconds while the monitor runs, the bytes the app has received and sent since
 * TimerService started and the last sampled rates.
 */
class TrafficLoggerCoroutine(private val service: TimerService, completion: Continuation<*>?) :
    suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        while (scope.isActive) {
            delay(10_000L)
            val uid = service.uid
            val rx = (if (uid != null) TrafficStats.getUidRxBytes(uid) else TrafficStats.getTotalRxBytes()) - service.startRxBytes
            val tx = (if (uid != null) TrafficStats.getUidTxBytes(uid) else TrafficStats.getTotalTxBytes()) - service.startTxBytes
            // The rate fields are read from TimerService as they stand; this loop does not update
            // them.
            AppLog.log("traffic rx $rx tx $tx, now ${TimerService.totalRxBytes} KB/s down ${TimerService.totalTxBytes} KB/s up")
        }
    }
}
