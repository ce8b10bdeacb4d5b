package app.remoteconfig;

import service.ServiceProvider;

/**
 * A service that runs the V2Ray core as a proxy only, without a VPN: the core controller's
 * ServiceProvider under the names this side gives it. release is called where the core asks to
 * start the VPN, stopProxy where it asks to stop it, and canHandle decides whether a core socket
 * counts as protected.
 */
public interface ProxyController extends ServiceProvider {
    boolean canHandle(int fd);

    void release();

    void stopProxy();

    @Override
    default void startVpn() {
        release();
    }

    @Override
    default void stopVpn() {
        stopProxy();
    }

    @Override
    default boolean protectFd(int fd) {
        return canHandle(fd);
    }
}
