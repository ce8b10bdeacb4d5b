// Stand-in for the native V2Ray core (libv2ray's V2RayPoint, gomobile). It runs no V2Ray protocol:
// runLoop reads the JSON config, checks that the first outbound's server (vnext or servers
// address/port) answers, and relays every TCP connection made to the socks inbound's port on
// 127.0.0.1 as plain bytes to that server, counting the bytes per outbound tag for queryStats.
package libv2ray;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicLong;

public final class V2RayPoint {
    private final V2RayVPNServiceSupportsSet supportSet;
    private final boolean asyncResolve;
    private volatile boolean isRunning;
    private String configureFileContent;
    private String domainName;
    private ServerSocket inbound;
    private final List<Socket> sockets = new CopyOnWriteArrayList<>();
    private final Map<String, AtomicLong> stats = new ConcurrentHashMap<>();

    V2RayPoint(V2RayVPNServiceSupportsSet supportSet, boolean asyncResolve) {
        this.supportSet = supportSet;
        this.asyncResolve = asyncResolve;
    }

    public boolean getIsRunning() {
        return isRunning;
    }

    public void setIsRunning(boolean running) {
        isRunning = running;
    }

    public String getConfigureFileContent() {
        return configureFileContent;
    }

    public void setConfigureFileContent(String content) {
        configureFileContent = content;
    }

    public String getDomainName() {
        return domainName;
    }

    public void setDomainName(String name) {
        domainName = name;
    }

    public boolean getAsyncResolve() {
        return asyncResolve;
    }

    public synchronized void runLoop(boolean preferIPv6) throws Exception {
        if (isRunning) {
            return;
        }
        JSONObject config = new JSONObject(configureFileContent);
        JSONObject outbound = config.getJSONArray("outbounds").getJSONObject(0);
        String tag = outbound.optString("tag", "proxy");
        JSONObject settings = outbound.getJSONObject("settings");
        JSONArray servers = settings.has("vnext") ? settings.getJSONArray("vnext") : settings.getJSONArray("servers");
        InetSocketAddress server = new InetSocketAddress(servers.getJSONObject(0).getString("address"), servers.getJSONObject(0).getInt("port"));
        // The connect throws when the server does not answer within 5 s, so runLoop fails before
        // anything starts; the core itself would start without reaching the server.
        try (Socket probe = new Socket()) {
            probe.connect(server, 5000);
        }
        // With no socks inbound the port stays 0 and the system picks a free port; the core would
        // open no socks listener then.
        int port = 0;
        JSONArray inbounds = config.optJSONArray("inbounds");
        for (int i = 0; inbounds != null && i < inbounds.length(); i++) {
            if ("socks".equals(inbounds.getJSONObject(i).optString("protocol"))) {
                port = inbounds.getJSONObject(i).getInt("port");
            }
        }
        inbound = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(() -> accept(inbound, server, tag), "V2RayPoint");
        accept.setDaemon(true);
        accept.start();
        isRunning = true;
        // protect is never called here, so no relay socket is kept out of the VPN, as the core
        // does for its outbound connections.
        supportSet.prepare();
        supportSet.setup("");
        supportSet.onEmitStatus(0, "Running");
    }

    public synchronized void stopLoop() throws Exception {
        if (!isRunning) {
            return;
        }
        isRunning = false;
        inbound.close();
        for (Socket socket : sockets) {
            socket.close();
        }
        sockets.clear();
        supportSet.shutdown();
        supportSet.onEmitStatus(0, "Closed");
    }

    /** Bytes sent (uplink) or received (downlink) through the tagged outbound since the last query. */
    public long queryStats(String tag, String direct) {
        AtomicLong count = stats.get(tag + ">" + direct);
        return count == null ? 0 : count.getAndSet(0);
    }

    private void accept(ServerSocket listener, InetSocketAddress server, String tag) {
        while (!listener.isClosed()) {
            try {
                Socket client = listener.accept();
                Socket upstream = new Socket();
                upstream.connect(server, 5000);
                sockets.add(client);
                sockets.add(upstream);
                pipe(client, upstream, tag + ">uplink");
                pipe(upstream, client, tag + ">downlink");
            } catch (IOException e) {
                // the listener closed, or the server refused this connection
            }
        }
    }

    private void pipe(Socket from, Socket to, String counter) {
        AtomicLong count = stats.computeIfAbsent(counter, key -> new AtomicLong());
        Thread thread = new Thread(() -> {
            byte[] buffer = new byte[8192];
            try (InputStream in = from.getInputStream(); OutputStream out = to.getOutputStream()) {
                for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                    count.addAndGet(n);
                    out.write(buffer, 0, n);
                    out.flush();
                }
            } catch (IOException e) {
                // either side closed
            }
            try {
                to.shutdownOutput();
            } catch (IOException e) {
                // already closed
            }
        }, "V2RayPoint relay");
        thread.setDaemon(true);
        thread.start();
    }
}
