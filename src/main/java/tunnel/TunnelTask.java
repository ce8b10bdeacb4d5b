/*
 * Does one of two jobs, chosen by kind. For kind 1 it copies the current server into the service,
 * opens a Selector and a 64 KiB buffer, and, only if service.connect succeeds, builds the tun with
 * a single address and a default route. It then starts the reader thread for the tun and blocks in
 * readLoop on this thread. However the link ends, unless the service was stopped, closeAll runs
 * and end publishes the result and stops the service.
 */
package tunnel;

import java.io.FileInputStream;
import java.nio.channels.Selector;

import analytics.ServerConfig;
import app.executor.TaskRunner;
import app.server.ServerHolder;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.connection.PrivateVpnService;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

/**
 * PrivateVpnService's work off the main thread. Kind 1 connects to the server in use, opens the
 * tun and moves packets both ways (TaskRunner kind 9 from the tun, readLoop into it) until the link
 * ends; kind 0 finishes a stop. The state lands in PrivateVpnService.status and TunnelManager: 1
 * connected, 4 failed to connect, 0 ended.
 */
public final class TunnelTask implements Runnable {
    private final PrivateVpnService service;
    private final int kind;

    public TunnelTask(PrivateVpnService service, int kind) {
        this.service = service;
        this.kind = kind;
    }

    @Override
    public void run() {
        // Kind 0 only publishes state 0 and stops the service, without touching sockets or the
        // tun.
        if (kind == 0) {
            end(0);
            return;
        }
        // Starts at 4, so every path that does not reach the normal return of readLoop, whether an
        // exception or connect returning false, is reported as a failed connect.
        int result = 4;
        try {
            ServerEntity current = ServerHolder.current;
            service.server = new ServerConfig(current.getIp(), current.getPort(), current.getAlias());
            service.selector = Selector.open();
            // 65536 bytes can hold the largest IP packet.
            service.buffer = new byte[65536];
            if (service.connect()) {
                // A single host address and a route covering every IPv4 destination send all IPv4
                // traffic into the tun. establish returns null when the app is not prepared as a
                // VPN; the reader start then throws, and the catch leaves the result at 4.
                service.tunInterface = service.new Builder().addAddress("10.0.0.2", 32).addRoute("0.0.0.0", 0).establish();
                PrivateVpnService.startedAt = System.currentTimeMillis();
                PrivateVpnService.status = 1;
                TunnelManager.getInstance().state = 1;
                // set before the reader starts, whose loop runs while this is true
                service.running = true;
                new Thread(new TaskRunner(9, service, new FileInputStream(service.tunInterface.getFileDescriptor()))).start();
                // Blocks until the link ends; only a normal return from here sets the result to 0.
                service.readLoop();
                result = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // a stop command ends the link itself, and its kind 0 sets the state
        if (!service.stopped) {
            service.closeAll();
            end(result);
        }
    }

    /**
     * Used both by kind 0 and after a run that was not stopped; it writes the same state to the
     * service's static status and to TunnelManager, then stops the service.
     */
    private void end(int state) {
        PrivateVpnService.status = state;
        TunnelManager.getInstance().state = state;
        service.stopSelf();
    }
}
