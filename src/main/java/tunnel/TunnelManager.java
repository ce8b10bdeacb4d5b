/*
 * A lazily created, process-wide singleton. getInstance is synchronized, so concurrent first calls
 * still produce one instance, and state is a plain int field that callers such as TunnelTask set
 * directly.
 */
package tunnel;

/**
 * The VPN tunnel state that the screens, the VPN services and the ad managers share: 1 while
 * connected, 0 when idle.
 */
public final class TunnelManager {
    private static TunnelManager instance;

    public int state;

    public static synchronized TunnelManager getInstance() {
        if (instance == null) {
            instance = new TunnelManager();
        }
        return instance;
    }
}
