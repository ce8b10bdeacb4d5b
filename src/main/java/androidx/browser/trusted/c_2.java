package androidx.browser.trusted;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import okio.ByteString;
import parser.IntParser;
import vpn.tunnel.VpnSocketListener;
import vpn.tunnel.WebsocketVpnConnection;

/**
 * Runnables of several classes merged into one; kind picks the case. 15 and 16: the websocket
 * tunnel's pump, which sends each packet read from the tun as one frame (the connection encrypts
 * for its encrypted variant) until the tun ends or the session stops.
 */
public final class c_2 implements Runnable {
    public final int kind;
    public final Object target;
    public final Object arg;

    public c_2(int kind, Object target, Object arg) {
        this.kind = kind;
        this.target = target;
        this.arg = arg;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 15:
            case 16:
                WebsocketVpnConnection connection = (WebsocketVpnConnection) this.target;
                FileChannel input = ((VpnSocketListener) this.arg).inputChannel;
                try {
                    ByteBuffer buffer = ByteBuffer.allocate(1500);
                    while (!connection.running) {
                        buffer.clear();
                        int length = input.read(buffer);
                        if (length <= 0) {
                            break;
                        }
                        buffer.flip();
                        connection.sendMessage(ByteString.of(buffer));
                    }
                } catch (Exception e) {
                    IntParser.log("tun read " + e.getMessage());
                }
                return;
            default:
                throw new IllegalStateException("no runnable of kind " + this.kind);
        }
    }
}
