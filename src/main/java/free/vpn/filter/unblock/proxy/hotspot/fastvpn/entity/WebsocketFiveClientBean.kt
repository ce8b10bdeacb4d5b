/*
 * Immutable pair of non-null strings, ip and token, compared by value.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

data class WebsocketFiveClientBean(
    val ip: String,
    val token: String
)
