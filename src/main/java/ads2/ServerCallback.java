/*
 * Declares the single hook that starts pinging once a server list is ready.
 */
package ads2;

/**
 * Told by ServerListLoader when a server list is in ServerHolder (downloaded or the stored one), so
 * that its servers get pinged and shown.
 */
public interface ServerCallback {
    void pingServers();
}
