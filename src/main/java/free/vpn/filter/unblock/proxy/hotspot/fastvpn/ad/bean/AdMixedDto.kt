/*
 * One ad slot entry whose fields are all nullable, so absent values need no default.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.ad.bean

data class AdMixedDto(
    var adId: String?,
    var adStyle: Int?,
    var adType: String?,
    var key: String?,
    var name: String?,
    var type: Int?
) {
    /**
     * Mutable name strings for banner, native card, native full and inter slots, plus Yandex
     * variants of all but native full.
     */
    companion object {
        var NAME_TYPE_BANNER = "banner"
        var NAME_TYPE_NATIVE_CARD = "native_card"
        var NAME_TYPE_NATIVE_FULL = "native_full"
        var NAME_TYPE_INTER = "inter"
        var NAME_TYPE_BANNER_YANDEX = "yandex_banner"
        var NAME_TYPE_NATIVE_CARD_YANDEX = "yandex_native_card"
        var NAME_TYPE_INTER_YANDEX = "yandex_inter"
    }
}
