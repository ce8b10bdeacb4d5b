/*
 * Measures how long one TCP connect to a server takes and stores it as the server's delay. This
 * runs once per task, and a failure or a time-out stores -1. Only the ServerEntity is changed, so
 * a caller reads its delay after run has finished.
 */
package com.airbnb.lottie;

import android.content.Context;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * One server's ping for AppUtils.checkServers: the time a TCP connect to the server takes, in ms,
 * goes to its delay; -1 when it cannot be reached in time. The server's own port is used, or
 * the given one when the server has none. (The context is not needed for a TCP connect.)
 */
public final class ServerPingTask implements Runnable {
    private static final int TIMEOUT_MS = 3000;

    private final ServerEntity server;
    private final int port;

    public ServerPingTask(Context context, ServerEntity server, int port) {
        this.server = server;
        this.port = port;
    }

    @Override
    public void run() {
        // A port of 0 or below counts as none, so the given port is used.
        int target = server.getPort() > 0 ? server.getPort() : port;
        // The clock starts before the connect, so the delay covers the connect and its address
        // setup.
        long start = System.currentTimeMillis();
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(server.getIp(), target), TIMEOUT_MS);
            server.setDelay(System.currentTimeMillis() - start);
        } catch (IOException | IllegalArgumentException e) {
            server.setDelay(-1);
        }
    }
}
