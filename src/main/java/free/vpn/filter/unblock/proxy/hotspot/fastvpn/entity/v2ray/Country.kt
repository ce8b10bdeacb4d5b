/*
 * Read-only holder whose seven properties default to null, zero or false when omitted.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

class Country(
    val cc: String? = null,
    val c: String? = null,
    val n: String? = null,
    val l: Int = 0,
    val p: String? = null,
    val t: String? = null,
    val isPopular: Boolean = false)
