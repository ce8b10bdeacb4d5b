/*
 * Pairs a nullable list of domains with an untyped list of IP entries.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

data class Group_List(var domain_list: List<String>?, var ip_list: List<Any?>?)
