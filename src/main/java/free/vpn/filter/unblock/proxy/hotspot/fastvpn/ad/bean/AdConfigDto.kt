/*
 * Top-level wrapper whose only field holds the ad configuration, null when absent.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.bean

data class AdConfigDto(
    var adConfig: AdConfigXDto?
)
