/*
 * Holds one host string. There is no setter, so the value comes from the constructor or from a
 * reflective reader that fills the field.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity;

/**
 * One host of the server list's "ips": a server-list host to try when the last one fails.
 */
public class IPEntity {
    private String host;

    public IPEntity(String host) {
        this.host = host;
    }

    public String getHost() {
        return host;
    }
}
