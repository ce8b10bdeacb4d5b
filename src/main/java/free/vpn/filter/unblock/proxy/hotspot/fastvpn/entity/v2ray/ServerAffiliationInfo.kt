package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

/**
 * What is stored about a server besides its config: its last measured delay.
 */
class ServerAffiliationInfo(var testDelayMillis: Long = 0L)
