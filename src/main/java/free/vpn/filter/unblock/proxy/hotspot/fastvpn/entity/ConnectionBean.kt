/*
 * Holds one mutable configuration payload: ads, settings, domain and IP groups, references, a
 * secret string, a logging server and an operation mode, all nullable.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

data class ConnectionBean(var ads: List<Ad>?,
                          var settings: Settings?,
                          var group_list: List<Group_List>?,
                          var references: References?,
                          var secret: String?,
                          var logging_server: String?,
                          var operation_mode: Int?)
