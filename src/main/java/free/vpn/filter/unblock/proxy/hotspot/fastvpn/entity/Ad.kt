/*
 * Holds one ad entry: a nullable key and a numeric type.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

data class Ad(var key: String?, var type: Int?)
