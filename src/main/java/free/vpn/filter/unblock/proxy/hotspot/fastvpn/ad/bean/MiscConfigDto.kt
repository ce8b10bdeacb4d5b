/*
 * Holds extra ad settings as nullable fields, so callers must handle missing values.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.bean

data class MiscConfigDto(
    var cCode: List<String>?,
    var nativeFullPriority: Boolean?,
    var nativeFullRate: Int?,
    var nativeMaxClick: Int?,
    var skipSec: Int?
)
