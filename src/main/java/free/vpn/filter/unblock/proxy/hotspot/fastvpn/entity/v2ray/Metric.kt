package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

/**
 * The traffic-metric settings of the API config.
 */
data class Metric(val duration: Long)
