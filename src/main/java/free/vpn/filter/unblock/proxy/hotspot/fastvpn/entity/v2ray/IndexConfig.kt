/*
 * All six fields default to null, so IndexConfig() is valid. server_list holds ServerEntity
 * through the Server alias, and retry, benchmark and guaranteed stay strings.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity as Server

data class IndexConfig(
    var server_list: List<Server>? = null,
    var gh_list: List<String>? = null,
    var gw_list: List<String>? = null,
    var retry: String? = null,
    var benchmark: String? = null,
    var guaranteed: String? = null,
)
