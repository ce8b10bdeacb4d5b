/*
 * Bridges a websocket VPN session to an Android tunnel interface. onOpen stores the socket on the
 * connection and sends the encoded secret as the first frame. The first reply whose text does not
 * contain "check" is JSON, and its ip becomes the tunnel address. That reply builds the tun
 * interface, opens its read and write channels and starts a worker thread. After that, each binary
 * frame is written to the tunnel, and it is decrypted first unless the variant is 0. onFailure
 * clears the connection's socket and asks it to reconnect unless it has been stopped.
 */
package vpn.tunnel;

import android.content.pm.PackageManager;
import android.net.VpnService;
import android.os.ParcelFileDescriptor;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.connectWang.ConnectVpnService;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.WebsocketFiveClientBean;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

import app.remoteconfig.RemoteConfigManager;
import com.google.gson.Gson;
import crypto.CryptoUtils;
import kotlin.text.StringsKt;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import okio.ByteString;
import log.AppLog;
import kotlin.jvm.internal.Intrinsics;

public final class VpnSocketListener extends WebSocketListener {

    // 0 handles plain frames; any other value handles frames encrypted with the connection key.
    public final int variant;

    /**
     * Every handler casts this to WebsocketVpnConnection, so a different TunnelConfig subtype
     * would make the first callback throw ClassCastException.
     */
    public final TunnelConfig connection;
    /**
     * Used only to build the tun interface through its Builder.
     */
    public final VpnService vpnService;
    /**
     * Read side of the tun descriptor, opened together with outputChannel during the handshake and
     * null before it.
     */
    public FileChannel inputChannel;
    /**
     * Write side of the tun descriptor, which receives server payloads. Until the handshake opens
     * it, the checkNotNull calls below throw NullPointerException for any data frame.
     */
    public FileChannel outputChannel;

    public VpnSocketListener(TunnelConfig connection, ConnectVpnService vpnService, int variant) {
        this.variant = variant;
        this.connection = connection;
        this.vpnService = vpnService;
    }

    @Override
    public final void onMessage(WebSocket webSocket, ByteString byteString) {
        // OkHttp listener callbacks cannot declare checked exceptions, so a tunnel write
        // IOException or a Builder NameNotFoundException is wrapped in IllegalStateException here.
        try {
            onBinaryMessage(webSocket, byteString);
        } catch (IOException | PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public final void onMessage(WebSocket webSocket, String text) {
        try {
            onTextMessage(webSocket, text);
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    public final void onBinaryMessage(WebSocket webSocket, ByteString byteString) throws IOException, PackageManager.NameNotFoundException {
        TunnelConfig connection = this.connection;
        switch (this.variant) {
            // Plain mode has no handshake on the binary path: the frame bytes are copied unchanged
            // and written straight to the tunnel, so the tunnel must already exist.
            case 0:
                byte[] bytes = byteString.toByteArray();
                byte[] copy = Arrays.copyOf(bytes, bytes.length);
                Intrinsics.checkNotNullExpressionValue(copy, "copyOf(...)");
                ByteBuffer wrap = ByteBuffer.wrap(copy);
                FileChannel fileChannel = this.outputChannel;
                Intrinsics.checkNotNull(fileChannel);
                fileChannel.write(wrap);
                break;
            default:
                WebsocketVpnConnection websocketVpnConnection = (WebsocketVpnConnection) connection;
                // This decryption is used only to inspect the frame as UTF-8 text for the "check"
                // marker and the handshake JSON.
                byte[] decryptedBytes = CryptoUtils.decrypt(byteString.toByteArray(), websocketVpnConnection.key);
                String text = new String(decryptedBytes, StandardCharsets.UTF_8);
                // The match ignores case, so "Check" or "CHECK" anywhere in the text also makes
                // the frame be logged and dropped.
                if (StringsKt.contains(text, "check", true)) {
                    AppLog.log("check  ");
                    break;
                }
                // An empty tunAddress means no tunnel exists yet, so this frame is the JSON reply
                // whose ip becomes the tunnel address. Once it is set, every later frame is
                // treated as packet data.
                if (websocketVpnConnection.tunAddress.length() == 0) {
                    WebsocketFiveClientBean websocketFiveClientBean = new Gson().fromJson(text, WebsocketFiveClientBean.class);
                    String ip = websocketFiveClientBean.getIp();
                    Intrinsics.checkNotNullParameter(ip, "<set-?>");
                    websocketVpnConnection.tunAddress = ip;
                    websocketVpnConnection.tunInterface = vpnService.new Builder().addAddress(websocketVpnConnection.tunAddress, 16).addRoute("0.0.0.0", 0).setSession("NutsHttpVPN").setMtu(1400).addDnsServer("8.8.8.8").setBlocking(true).addDisallowedApplication(RemoteConfigManager.INSTANCE.getPackageName()).establish();
                    ParcelFileDescriptor parcelFileDescriptor = websocketVpnConnection.tunInterface;
                    this.outputChannel = new FileOutputStream(parcelFileDescriptor != null ? parcelFileDescriptor.getFileDescriptor() : null).getChannel();
                    ParcelFileDescriptor parcelFileDescriptor2 = websocketVpnConnection.tunInterface;
                    this.inputChannel = new FileInputStream(parcelFileDescriptor2 != null ? parcelFileDescriptor2.getFileDescriptor() : null).getChannel();
                    // Success is reported only after both channels are open. The text path reports
                    // success before opening them.
                    websocketVpnConnection.onConnectSucceeded();
                    // The worker receives both the connection and this listener, so it can reach
                    // the channels just opened.
                    new Thread(new androidx.browser.trusted.PairRunnable(16, websocketVpnConnection, this)).start();
                    break;
                }
                // The payload is decrypted again from the original frame bytes, and the result is
                // written to the tunnel unchanged.
                byte[] decryptedBytes2 = CryptoUtils.decrypt(byteString.toByteArray(), websocketVpnConnection.key);
                byte[] copy2 = Arrays.copyOf(decryptedBytes2, decryptedBytes2.length);
                Intrinsics.checkNotNullExpressionValue(copy2, "copyOf(...)");
                ByteBuffer wrap2 = ByteBuffer.wrap(copy2);
                FileChannel fileChannel2 = this.outputChannel;
                Intrinsics.checkNotNull(fileChannel2);
                fileChannel2.write(wrap2);
                break;
        }
    }

    @Override
    public final void onFailure(WebSocket webSocket, Throwable t, Response response) {
        TunnelConfig connection = this.connection;
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                // Both branches clear the connection's socket, so sendMessage drops outgoing
                // frames until a later onOpen stores a new one.
                t.printStackTrace();
                ((WebsocketVpnConnection) connection).webSocket = null;
                // stop() sets stopped to true, so a failure caused by tearing the socket down
                // never schedules a reconnect.
                if (!((WebsocketVpnConnection) connection).stopped) {
                    ((WebsocketVpnConnection) connection).reconnect();
                    break;
                }
                break;
            default:
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                t.printStackTrace();
                // Only the non-zero variant logs the failure message. Both variants print the
                // stack trace.
                String message = "onFailure  " + t.getMessage();
                AppLog.log(message);
                ((WebsocketVpnConnection) connection).webSocket = null;
                if (!((WebsocketVpnConnection) connection).stopped) {
                    ((WebsocketVpnConnection) connection).reconnect();
                    break;
                }
                break;
        }
    }

    /**
     * Only listener variant 0 handles text frames. For any other variant, no case matches and the
     * text is ignored.
     */
    public final void onTextMessage(WebSocket webSocket, String text) throws PackageManager.NameNotFoundException {
        String message;
        TunnelConfig connection = this.connection;
        switch (this.variant) {
            case 0:
                message = "onMessage text ".concat(text);
                AppLog.log(message);
                if (StringsKt.contains(text, "check", true)) {
                    AppLog.log("check  ");
                    break;
                } else {
                    // The handshake matches the encrypted binary path, minus decryption. Here
                    // onConnectSucceeded runs before the channels are opened.
                    if (((WebsocketVpnConnection) connection).tunAddress.length() == 0) {
                        WebsocketFiveClientBean websocketFiveClientBean = new Gson().fromJson(text, WebsocketFiveClientBean.class);
                        String ip = websocketFiveClientBean.getIp();
                        Intrinsics.checkNotNullParameter(ip, "<set-?>");
                        ((WebsocketVpnConnection) connection).tunAddress = ip;
                        ((WebsocketVpnConnection) connection).tunInterface = vpnService.new Builder().addAddress(((WebsocketVpnConnection) connection).tunAddress, 16).addRoute("0.0.0.0", 0).setSession("NutsHttpVPN").setMtu(1400).addDnsServer("8.8.8.8").setBlocking(true).addDisallowedApplication(RemoteConfigManager.INSTANCE.getPackageName()).establish();
                        ((WebsocketVpnConnection) connection).onConnectSucceeded();
                        ParcelFileDescriptor parcelFileDescriptor = ((WebsocketVpnConnection) connection).tunInterface;
                        this.outputChannel = new FileOutputStream(parcelFileDescriptor != null ? parcelFileDescriptor.getFileDescriptor() : null).getChannel();
                        ParcelFileDescriptor parcelFileDescriptor2 = ((WebsocketVpnConnection) connection).tunInterface;
                        this.inputChannel = new FileInputStream(parcelFileDescriptor2 != null ? parcelFileDescriptor2.getFileDescriptor() : null).getChannel();
                    }
                    // This thread start sits outside the tunAddress check, so it runs for every
                    // text frame that lacks "check", not only the one that set up the tunnel.
                    new Thread(new androidx.browser.trusted.PairRunnable(15, (WebsocketVpnConnection) connection, this)).start();
                    break;
                }
        }
    }

    @Override
    public final void onOpen(WebSocket webSocket, Response response) {
        String message;
        TunnelConfig connection = this.connection;
        // OkHttp may open the socket before newWebSocket has returned it to ReconnectTask, and
        // sendMessage drops frames while the connection holds no socket.
        ((WebsocketVpnConnection) connection).webSocket = webSocket;
        switch (this.variant) {
            case 0:
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                // The response carries the HTTP upgrade reply, and its status message is logged.
                message = "onOpen response " + response.message();
                AppLog.log(message);
                ((WebsocketVpnConnection) connection).sendMessage(ByteString.of(CryptoUtils.encodeSecret(((WebsocketVpnConnection) connection).secret)));
                break;
            default:
                Intrinsics.checkNotNullParameter(webSocket, "webSocket");
                ((WebsocketVpnConnection) connection).sendMessage(ByteString.of(CryptoUtils.encodeSecret(((WebsocketVpnConnection) connection).secret)));
                break;
        }
    }
}
