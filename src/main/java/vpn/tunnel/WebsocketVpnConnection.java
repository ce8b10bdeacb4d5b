/*
 * Holds one websocket VPN session. The constructor builds the server URL and the upgrade request
 * once. start() launches a ReconnectTask thread and reports the attempt. The paired
 * VpnSocketListener sets webSocket on open, performs the tunnel handshake, and calls reconnect()
 * on failure. reconnect() allows up to five further attempts before onConnectFailure() reports
 * failure. webSocket and tunInterface are written from listener and worker threads and read by
 * sendMessage, onConnectFailure and stop().
 */
package vpn.tunnel;

import android.os.ParcelFileDescriptor;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.connectWang.ConnectVpnService;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ConnectionBean;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.viewmodel.MainViewModel;

import java.net.MalformedURLException;
import java.net.URL;

import app.vpn.connect.ConnectionReporter;
import crypto.CryptoUtils;
import okhttp3.Request;
import okhttp3.WebSocket;
import okio.ByteString;
import log.AppLog;
import urls.ServerUrlBuilder;
import kotlin.jvm.internal.Intrinsics;

/**
 * One websocket-carried VPN session. The "stopped" flag is true only after stop(), and while it is
 * false, failures may trigger a retry.
 */
public final class WebsocketVpnConnection extends TunnelConfig {

    // 0 sends and receives plain frames; any other value encrypts them with the connection key.
    public final int variant;

    /**
     * Built from the connection bean. endpoint parses it so that its host can be passed to each
     * ConnectionReporter call.
     */
    public final String url;
    public final URL endpoint;
    /**
     * Built once in the constructor. The Host header is added only in the case tested below.
     */
    public final Request request;
    /**
     * Encoded with CryptoUtils.encodeSecret and sent as the first frame each time a socket opens.
     */
    public final String secret;
    /**
     * One listener per connection. It is created with variant 1 only when the connection variant
     * is exactly 1, and with variant 0 otherwise.
     */
    public final VpnSocketListener listener;
    /**
     * Set by the listener's onOpen. It is cleared on failure, on stop and on an encrypted-variant
     * connect failure. While it is null, outgoing frames are discarded.
     */
    public WebSocket webSocket;

    public WebsocketVpnConnection(ConnectionBean connectionBean, ConnectVpnService vpnService, int variant) throws MalformedURLException {
        super(connectionBean, vpnService);
        this.variant = variant;
        // The listener uses the encrypted variant only when variant is exactly 1. Every other value gets
        // the plain listener.
        if (variant != 1) {
            Intrinsics.checkNotNullParameter(vpnService, "service");
            this.url = ServerUrlBuilder.build(connectionBean);
            // A malformed url makes this throw MalformedURLException, so construction fails before
            // any socket is opened.
            this.endpoint = new URL(this.url);
            Request.Builder builder;
            // When cf and tls are both "0", the Host header is set explicitly from host. Otherwise
            // OkHttp derives Host from the URL. The two outer branches differ only in the listener
            // variant.
            if (Intrinsics.areEqual(this.cf, "0") && Intrinsics.areEqual(this.tls, "0")) {
                builder = new Request.Builder();
                builder.url(this.url);
                builder.header("Host", this.host);
            } else {
                builder = new Request.Builder();
                builder.url(this.url);
            }
            this.request = builder.build();
            this.secret = connectionBean.getSecret();
            this.listener = new VpnSocketListener(this, vpnService, 0);
        } else {
            Intrinsics.checkNotNullParameter(vpnService, "service");
            this.url = ServerUrlBuilder.build(connectionBean);
            this.endpoint = new URL(this.url);
            Request.Builder builder2;
            if (Intrinsics.areEqual(this.cf, "0") && Intrinsics.areEqual(this.tls, "0")) {
                builder2 = new Request.Builder();
                builder2.url(this.url);
                builder2.header("Host", this.host);
            } else {
                builder2 = new Request.Builder();
                builder2.url(this.url);
            }
            this.request = builder2.build();
            this.secret = connectionBean.getSecret();
            this.listener = new VpnSocketListener(this, vpnService, 1);
        }
    }

    public final void reconnect() {
        switch (this.variant) {
            case 0:
                // Counts 0 through 4 each allow one more ReconnectTask and raise the count, so
                // after the fifth retry the count is 5. The next call then goes to
                // onConnectFailure. A stopped connection does neither.
                if (this.reconnectCount < 5 && !this.stopped) {
                    this.reconnectCount++;
                    new Thread(new ReconnectTask(this, 1)).start();
                    String host = this.endpoint.getHost();
                    Integer operationMode = this.operationMode;
                    // The report is made after the thread has started, so it can run while the
                    // attempt is still in progress.
                    ConnectionReporter.report(operationMode != null ? operationMode.toString() : null, host, this.port, "initiated");
                } else if (!this.stopped) {
                    onConnectFailure();
                }
                break;
            default:
                if (this.reconnectCount < 5 && !this.stopped) {
                    this.reconnectCount++;
                    new Thread(new ReconnectTask(this, 1)).start();
                    String host2 = this.endpoint.getHost();
                    Integer operationMode2 = this.operationMode;
                    ConnectionReporter.report(operationMode2 != null ? operationMode2.toString() : null, host2, this.port, "initiated");
                } else if (!this.stopped) {
                    onConnectFailure();
                }
                break;
        }
    }

    public final void sendMessage(ByteString byteString) {
        switch (this.variant) {
            case 0:
                WebSocket socket = this.webSocket;
                // With no socket, the frame is neither queued nor retried.
                if (socket != null) {
                    socket.send(byteString);
                    break;
                }
                break;
            default:
                // Encryption runs before the socket check, so it happens even for frames that will
                // then be dropped.
                byte[] encrypted = CryptoUtils.encrypt(byteString.toByteArray(), 128, this.key);
                byteString = ByteString.of(encrypted);
                WebSocket socket2 = this.webSocket;
                if (socket2 != null) {
                    socket2.send(byteString);
                    break;
                }
                break;
        }
    }

    public final void onConnectFailure() {
        try {
            String modeText;
            switch (this.variant) {
                case 0:
                    // The plain variant only updates state and reports. It leaves the tunnel
                    // descriptor and any socket open.
                    this.viewModel.setState(4);
                    String host = this.endpoint.getHost();
                    Integer operationMode = this.operationMode;
                    ConnectionReporter.report(operationMode != null ? operationMode.toString() : null, host, this.port, "failed");
                    AppLog.log("connectFail");
                    break;
                default:
                    // The encrypted variant also tears the session down: it closes the tunnel,
                    // then cancels and forgets the socket.
                    ParcelFileDescriptor parcelFileDescriptor = this.tunInterface;
                    if (parcelFileDescriptor != null) {
                        parcelFileDescriptor.close();
                    }
                    WebSocket socket = this.webSocket;
                    if (socket != null) {
                        socket.cancel();
                    }
                    this.webSocket = null;
                    this.viewModel.setState(4);
                    String host2 = this.endpoint.getHost();
                    Integer operationMode2 = this.operationMode;
                    if (operationMode2 != null) {
                        modeText = operationMode2.toString();
                    } else {
                        modeText = null;
                    }
                    ConnectionReporter.report(modeText, host2, this.port, "failed");
                    AppLog.log("connectFail");
                    break;
            }
        } catch (Throwable t) {
            // An IOException from close reaches the caller as-is, neither wrapped nor declared.
            throw rethrow(t);
        }
    }

    /**
     * Clearing stopped here allows later failures to reconnect again. Resetting reconnectCount
     * restores the full five retries.
     */
    public final void onConnectSucceeded() {
        String modeText;
        switch (this.variant) {
            case 0:
                this.stopped = false;
                this.reconnectCount = 0;
                // Sets view-model state 1, the same call in both branches.
                this.viewModel.setState(1);
                String host = this.endpoint.getHost();
                Integer operationMode = this.operationMode;
                ConnectionReporter.report(operationMode != null ? operationMode.toString() : null, host, this.port, "succeeded");
                AppLog.log("connectSuccess");
                break;
            default:
                this.stopped = false;
                this.reconnectCount = 0;
                this.viewModel.setState(1);
                String host2 = this.endpoint.getHost();
                Integer operationMode2 = this.operationMode;
                if (operationMode2 != null) {
                    modeText = operationMode2.toString();
                } else {
                    modeText = null;
                }
                ConnectionReporter.report(modeText, host2, this.port, "succeeded");
                AppLog.log("connectSuccess");
                break;
        }
    }

    @Override
    public final void start() {
        String modeText;
        switch (this.variant) {
            case 0:
                String message = "startConnect url " + this.url;
                AppLog.log(message);
                // start() does not reset reconnectCount, so a connection that has already used up
                // its retries gets none on its next failure until a success resets the count.
                new Thread(new ReconnectTask(this, 0)).start();
                Integer operationMode = this.operationMode;
                ConnectionReporter.report(operationMode != null ? operationMode.toString() : null, this.endpoint.getHost(), this.port, "connect");
                String host = this.endpoint.getHost();
                if (operationMode != null) {
                    modeText = operationMode.toString();
                } else {
                    modeText = null;
                }
                // Two reports follow each start: "connect" first, then "initiated", both using the
                // same host, port and mode text.
                ConnectionReporter.report(modeText, host, this.port, "initiated");
                break;
            default:
                new Thread(new ReconnectTask(this, 0)).start();
                Integer operationMode2 = this.operationMode;
                ConnectionReporter.report(operationMode2 != null ? operationMode2.toString() : null, this.endpoint.getHost(), this.port, "connect");
                String host2 = this.endpoint.getHost();
                if (operationMode2 != null) {
                    modeText = operationMode2.toString();
                } else {
                    modeText = null;
                }
                ConnectionReporter.report(modeText, host2, this.port, "initiated");
                break;
        }
    }

    @Override
    public final void stop() {
        MainViewModel mainViewModel = this.viewModel;
        switch (this.variant) {
            case 0:
                // If close throws, cancelling the socket, clearing it and setting state 0 are all
                // skipped, but stopped is already true. This variant discards the exception
                // without logging it.
                try {
                    // stopped is set first, so any failure callback fired while the socket is
                    // cancelled sees it and skips reconnect.
                    this.stopped = true;
                    ParcelFileDescriptor parcelFileDescriptor = this.tunInterface;
                    if (parcelFileDescriptor != null) {
                        parcelFileDescriptor.close();
                    }
                    WebSocket socket = this.webSocket;
                    if (socket != null) {
                        socket.cancel();
                    }
                    this.webSocket = null;
                    mainViewModel.setState(0);
                    break;
                } catch (Exception unused) {
                    break;
                }
            default:
                try {
                    this.stopped = true;
                    ParcelFileDescriptor parcelFileDescriptor2 = this.tunInterface;
                    if (parcelFileDescriptor2 != null) {
                        parcelFileDescriptor2.close();
                    }
                    WebSocket socket2 = this.webSocket;
                    if (socket2 != null) {
                        socket2.cancel();
                    }
                    this.webSocket = null;
                    mainViewModel.setState(0);
                    break;
                } catch (Exception e) {
                    // The encrypted variant logs the exception message instead of discarding it.
                    String message = "Exception " + e.getMessage();
                    AppLog.log(message);
                }
                break;
        }
    }

    // Throws a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, and at the call site T is inferred as
        // RuntimeException, so the compiler requires no throws clause. The caller's throw never
        // runs, because this method always throws.
        throw (T) thrown;
    }
}
