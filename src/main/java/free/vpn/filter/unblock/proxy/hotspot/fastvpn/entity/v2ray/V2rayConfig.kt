/*
 * Maps only part of a V2Ray config, the inbounds and outbounds, with nested classes for the fields
 * the app reads. Most fields are nullable, so a missing JSON key does not stop parsing.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray

/**
 * The parts of a V2Ray JSON config the app reads: the inbounds (the socks port tun2socks feeds)
 * and the outbounds' servers.
 */
class V2rayConfig(
    val inbounds: List<Inbound>,
    val outbounds: List<Outbound>,
) {
    class Inbound(val tag: String?, val port: Int, val protocol: String?, val listen: String?)

    class Outbound(val tag: String?, val protocol: String?, val settings: Settings?)

    /**
     * vmess/vless name their servers under vnext, the other protocols under servers.
     */
    class Settings(val vnext: List<Server>?, val servers: List<Server>?) {
        /**
         * vnext wins when it has an entry. An empty or null vnext falls through to servers, and
         * the result is null when neither list has an entry.
         */
        fun server(): Server? = vnext?.firstOrNull() ?: servers?.firstOrNull()
    }

    class Server(val address: String?, val port: Int)
}
