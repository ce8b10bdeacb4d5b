/*
 * A two-call contract: one call brings a session up, the other takes it down.
 */
package vpn.tunnel;

/**
 * A tunnel session that ConnectVpnService starts (command 1) and stops (command 2).
 */
public interface TunnelSession {
    void start();

    void stop();
}
