package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

/**
 * As a data class, equality and hashCode compare all four properties.
 */
data class Api(
    val git: List<String>,
    val host: List<String>,
    val metric: Metric,
    val reportv2: List<String>) {

    // reportv2 is printed under the label "report"
    override fun toString(): String {
        return "Api(git=$git, host=$host, metric=$metric, report=$reportv2)"
    }
}
