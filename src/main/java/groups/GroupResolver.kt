/*
 * Pools the entries of every group and picks one of them at random on each call.
 */
package groups

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.Group_List

/**
 * Picks the tunnel server from the connection's server groups: a host name from their domain
 * lists (the wildcard when there is none) and an address from their IP lists.
 */
object GroupResolver {
    /**
     * Null groups or null lists count as empty. When there are no domains at all, the wildcard
     * itself is returned, and it may be null.
     */
    @JvmStatic
    fun resolve(wildcard: String?, groups: List<Group_List>?): String? =
        groups.orEmpty().flatMap { it.domain_list.orEmpty() }.randomOrNull() ?: wildcard

    /**
     * IP entries are turned into strings. When there are none, the choice falls back to resolve,
     * which returns a domain or the wildcard.
     */
    @JvmStatic
    fun address(wildcard: String?, groups: List<Group_List>?): String? =
        groups.orEmpty().flatMap { it.ip_list.orEmpty() }.randomOrNull()?.toString() ?: resolve(wildcard, groups)
}
