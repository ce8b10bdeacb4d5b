/*
 * Mutable holder of ten settings, each kept as a string.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity

/**
 * Only chunked, upload_path and download_path reject null; the others may be null.
 */
data class Settings(
    var cf:String?,
    var cf_len:String?,
    var path:String?,
    var port:String?,
    var tls:String?,
    var wildcard:String?,
    var chunked:String,
    var upload_path:String,
    var download_path:String,
    var cf_key:String?
)
