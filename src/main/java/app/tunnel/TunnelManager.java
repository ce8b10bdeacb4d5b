package app.tunnel;

/**
 * The VPN tunnel's state, shared by the screens and the services: 0 idle, 1 connected, 2
 * connecting, 4 failed.
 */
public final class TunnelManager {
    private static final TunnelManager instance = new TunnelManager();
    public volatile int state;

    public static TunnelManager getInstance() {
        return instance;
    }
}
