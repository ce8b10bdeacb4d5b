/*
 * Wraps a read-only, non-null list of announcement texts.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

data class NotifyBean(val announcements: List<String>)
