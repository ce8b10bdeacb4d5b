package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

/**
 * The /getconf reply's commonConf: the server mode switch (upgrade), the newest client version,
 * the report URLs and the detection settings.
 */
data class CommonConf(
    val upgrade: Int,
    val latestClientVersion: String?,
    val forceUpdate: Boolean?,
    val bv: String?,
    val logURL: List<String>?,
    val detectionConfig: DetectionConfig?
)
