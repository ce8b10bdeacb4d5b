/*
 * A callback run on each tick that builds rate text from the core's counters and moves the shared
 * lastStatsTime forward.
 */
package lambdas

import app.vpn.V2RayController
import kotlin.jvm.internal.Ref

/**
 * The core's traffic tick (case 18): the rates through each outbound tag in [outboundTags] and
 * through "direct" since the last tick, as V2RayController's stats lines, left out while nothing
 * moves. [lastIdle] remembers whether the last tick saw no traffic.
 */
class TrafficStatsTick(val caseId: Int, val outboundTags: List<String>?, val lastIdle: Ref.BooleanRef) :
    (Any?) -> Any? {
    override fun invoke(tick: Any?): Any? {
        val now = System.currentTimeMillis()
        // Rates are per second over the time since the last tick; for example, a count of 5000
        // over 2500 ms gives 2000.0.
        val seconds = (now - V2RayController.lastStatsTime) / 1000.0
        val point = V2RayController.v2RayPoint
        val text = StringBuilder()
        var proxyTotal = 0L
        for (tag in outboundTags.orEmpty()) {
            val up = point.queryStats(tag, "uplink")
            val down = point.queryStats(tag, "downlink")
            // Tags with no traffic get no line.
            if (up + down > 0L) {
                V2RayController.appendStatsLine(text, tag, up / seconds, down / seconds)
                proxyTotal += up + down
            }
        }
        val directUp = point.queryStats("direct", "uplink")
        val directDown = point.queryStats("direct", "downlink")
        val idle = proxyTotal == 0L && directUp == 0L && directDown == 0L
        // An idle tick right after another idle tick prints nothing, while the first idle tick
        // still prints its zero lines once.
        if (!idle || !lastIdle.element) {
            if (proxyTotal == 0L) {
                // With no proxy traffic, a zero line for the first tag keeps a proxy row in the
                // text. A null or empty tag list passes null as the tag.
                V2RayController.appendStatsLine(text, outboundTags?.firstOrNull(), 0.0, 0.0)
            }
            V2RayController.appendStatsLine(text, "direct", directUp / seconds, directDown / seconds)
        }
        lastIdle.element = idle
        // This is updated on silent ticks too, so the next rate covers only the interval that
        // follows.
        V2RayController.lastStatsTime = now
        return text.toString()
    }
}
