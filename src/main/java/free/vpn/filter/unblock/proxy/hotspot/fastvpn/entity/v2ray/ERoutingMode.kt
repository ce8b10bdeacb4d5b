/*
 * Storage uses the digit strings, not the names or ordinals, so renaming or reordering a constant
 * keeps stored settings readable.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

/**
 * The routing setting (MMKV pref_routing_mode): its value is what is stored.
 */
enum class ERoutingMode(val value: String) {
    GLOBAL_PROXY("0"),
    BYPASS_LAN("1"),
    BYPASS_MAINLAND("2"),
    BYPASS_LAN_MAINLAND("3"),
}
