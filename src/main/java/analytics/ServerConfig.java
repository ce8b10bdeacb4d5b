/*
 * Immutable connection target: a host, a port and a label, fixed at construction.
 */
package analytics;

/**
 * The raw-TCP server PrivateVpnService connects to.
 */
public final class ServerConfig {
    public final String host;
    public final int port;
    public final String label;

    public ServerConfig(String host, int port, String label) {
        this.host = host;
        this.port = port;
        this.label = label;
    }
}
