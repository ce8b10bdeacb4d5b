// Stand-in for the V2Ray-mode remote ends: the config API's /getGroupList and a log server's
// /report (served by StandInServer), and the V2Ray server the groups' configs point at (a TCP peer on 127.0.0.1 that answers each
// line it reads with "ok " and the line).
package standin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class V2RayStandIn {
    /** Every line the peer has read, in order. */
    public static final List<String> received = new CopyOnWriteArrayList<>();
    /** The query of every report sent to /report. */
    public static final List<String> reports = new CopyOnWriteArrayList<>();
    private static ServerSocket peer;

    /** Adds /getGroupList and /report; the groups' configs name the peer, which starts on first use. */
    public static void serve(StandInServer standIn) {
        standIn.handle("/getGroupList", exchange -> StandInServer.reply(exchange, 200, groupList()));
        standIn.handle("/report", exchange -> {
            reports.add(exchange.getRequestURI().getRawQuery());
            StandInServer.reply(exchange, 200, "");
        });
    }

    /**
     * Two groups (US id 1, DE id 2) and one of another type, as the API answers: each config is a
     * V2Ray JSON config with a socks inbound and a vmess outbound to the peer.
     */
    public static String groupList() throws IOException {
        String config = config(freePort(), peerPort()).replace("\"", "\\\"");
        return "{\"prefixes\":[],\"version\":\"1\",\"vipPriority\":[],\"nonvipPriority\":[2],\"serviceGroups\":["
                + group(1, "US", 0, 2, config) + "," + group(2, "DE", 0, 1, config) + "," + group(3, "JP", 1, 0, config) + "]}";
    }

    private static String group(int id, String country, int type, int priority, String config) {
        return "{\"VIPOnly\":false,\"config\":[\"" + config + "\"],\"country\":\"" + country + "\",\"id\":" + id
                + ",\"name\":\"" + country + "\",\"type\":" + type + ",\"priority\":" + priority + "}";
    }

    /** A config whose socks inbound listens on socksPort and whose outbound is the peer's port. */
    public static String config(int socksPort, int port) {
        return "{\"inbounds\":[{\"tag\":\"socks\",\"port\":" + socksPort + ",\"listen\":\"127.0.0.1\",\"protocol\":\"socks\"}],"
                + "\"outbounds\":[{\"tag\":\"proxy\",\"protocol\":\"vmess\",\"settings\":{\"vnext\":[{\"address\":\"127.0.0.1\","
                + "\"port\":" + port + ",\"users\":[{\"id\":\"00000000-0000-0000-0000-000000000000\"}]}]}},"
                + "{\"tag\":\"direct\",\"protocol\":\"freedom\"}]}";
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return socket.getLocalPort();
        }
    }

    public static synchronized int peerPort() throws IOException {
        if (peer == null) {
            peer = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            Thread accept = new Thread(V2RayStandIn::accept, "V2RayStandIn");
            accept.setDaemon(true);
            accept.start();
        }
        return peer.getLocalPort();
    }

    private static void accept() {
        while (true) {
            try {
                Socket socket = peer.accept();
                Thread thread = new Thread(() -> answer(socket), "V2RayStandIn peer");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                return;
            }
        }
    }

    private static void answer(Socket socket) {
        try (Socket s = socket) {
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            OutputStream out = s.getOutputStream();
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                received.add(line);
                out.write(("ok " + line + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            }
        } catch (IOException e) {
            // the client went away
        }
    }
}
