/*
 * Matches a JSON reply shaped {"dns": {"ip": "..."}}.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

/**
 * ip-api's EDNS echo: dns.ip is the address of the resolver that looked the name up.
 */
data class IpData(val dns: Dns) {
    data class Dns(val ip: String)
}
