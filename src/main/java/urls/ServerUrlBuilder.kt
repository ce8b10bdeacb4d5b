/*
 * Builds the tunnel URL from the bean's settings. Only when both cf and tls are exactly "0" does
 * the host part come from GroupResolver.address; in every other case, including null settings, it
 * comes from GroupResolver.resolve.
 */
package urls

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ConnectionBean
import groups.GroupResolver

/**
 * The websocket tunnel's URL, in the http form that java.net.URL accepts. Without TLS and without
 * the CDN the URL names the server's address and the host name goes in the Host header; otherwise
 * the URL names the host.
 */
object ServerUrlBuilder {
    @JvmStatic
    fun build(bean: ConnectionBean): String {
        val settings = bean.settings
        val direct = settings?.cf == "0" && settings.tls == "0"
        val server = if (direct) {
            GroupResolver.address(settings?.wildcard, bean.group_list)
        } else {
            GroupResolver.resolve(settings?.wildcard, bean.group_list)
        }
        // tls "1" selects https, and any other value, null included, selects http. A null path
        // adds nothing after the port.
        val scheme = if (settings?.tls == "1") "https" else "http"
        return "$scheme://$server:${settings?.port}${settings?.path.orEmpty()}"
    }
}
