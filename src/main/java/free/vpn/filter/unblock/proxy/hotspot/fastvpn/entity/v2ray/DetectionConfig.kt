/*
 * Groups detection interval, servers and threshold, each nullable when absent.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

data class DetectionConfig(
    var detectionInterval: Int?,
    var detectionServers: List<String>?,
    var detectionThreshold: Int?
)
