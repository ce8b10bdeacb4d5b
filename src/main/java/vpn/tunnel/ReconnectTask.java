/*
 * Opens the session's websocket through the shared OkHttp client, after waiting one second when
 * kind is 1. Between the wait and the call it checks connection.stopped, so a session stopped
 * meanwhile gets no new socket.
 */
package vpn.tunnel;

import app.vpn.connect.ConnectConfig;

/**
 * Opens the websocket of a tunnel session: kind 0 the first time, kind 1 again after a failure,
 * one second later unless the session has stopped meanwhile.
 */
public final class ReconnectTask implements Runnable {
    public final WebsocketVpnConnection connection;
    public final int kind;

    public ReconnectTask(WebsocketVpnConnection connection, int kind) {
        this.connection = connection;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (this.kind == 1) {
            try {
                // An interrupt during the wait cancels the attempt without opening a socket.
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                return;
            }
        }
        WebsocketVpnConnection connection = this.connection;
        if (connection.stopped) {
            return;
        }
        // newWebSocket returns at once; the outcome reaches connection.listener, and the new
        // socket replaces whatever webSocket held before.
        connection.webSocket = ConnectConfig.INSTANCE.getHttpClient().newWebSocket(connection.request, connection.listener);
    }
}
