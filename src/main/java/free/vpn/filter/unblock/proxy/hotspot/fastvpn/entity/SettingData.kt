/*
 * Immutable record of three non-null strings, compared by value.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

data class SettingData(
    val title: String,
    val content: String,
    val key: String
)
