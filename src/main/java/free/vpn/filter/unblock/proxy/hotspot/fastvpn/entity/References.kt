/*
 * Mutable holder for four nullable strings, with data-class equality and copy.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

data class References(
    var git_file:String?,
    var git_web:String?,
    var url_link_1:String?,
    var url_link_2:String?
)
