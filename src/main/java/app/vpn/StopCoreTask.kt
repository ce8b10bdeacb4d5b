/*
 * A coroutine body that asks the core to stop and logs any failure instead of throwing it, so the
 * caller's coroutine goes on.
 */
package app.vpn

import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import log.AppLog

/**
 * Stops the running core; the core then takes the VPN down through V2RayCallback.
 */
class StopCoreTask(completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            V2RayController.v2RayPoint.stopLoop()
        } catch (e: Exception) {
            AppLog.log("stopLoop failed $e")
        }
    }
}
