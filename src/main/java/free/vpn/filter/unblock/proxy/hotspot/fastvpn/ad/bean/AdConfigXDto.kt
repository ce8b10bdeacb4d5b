/*
 * Pairs a list of ad slot entries, which may itself hold nulls, with miscellaneous settings.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.bean

data class AdConfigXDto(
    var adMixed: List<AdMixedDto?>?,
    var miscConfig: MiscConfigDto?
)
