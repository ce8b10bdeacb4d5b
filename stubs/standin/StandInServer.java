// Stand-in for the remote hosts the app talks to (the free-server list host fast_connect_v8.php,
// and whatever endpoints others add with handle()), served on 127.0.0.1 by the JDK's HTTP server.
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.concurrent.Executors;

/**
 * One HTTP server on 127.0.0.1, on the port given at start (0: any free one), with one handler per
 * path. Started by the tests, or from the command line: {@code java standin.StandInServer [port]}.
 */
public final class StandInServer {
    public static final String SERVER_LIST_PATH = "/fast_connect_v8.php";

    private final HttpServer server;

    private StandInServer(HttpServer server) {
        this.server = server;
    }

    public static StandInServer start(int port) throws IOException {
        HttpServer http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "StandInServer");
            thread.setDaemon(true);
            return thread;
        }));
        StandInServer standIn = new StandInServer(http);
        standIn.handle(SERVER_LIST_PATH, exchange -> reply(exchange, 200, standIn.serverList()));
        MenuStandIn.serve(standIn);
        V2RayStandIn.serve(standIn);
        ConfigStandIn.serve(standIn);
        http.start();
        return standIn;
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** The full URL of a path on this server. */
    public String url(String path) {
        return "http://127.0.0.1:" + port() + path;
    }

    /** Serves the path with the handler, in place of any handler it had. */
    public void handle(String path, HttpHandler handler) {
        try {
            server.removeContext(path);
        } catch (IllegalArgumentException noneYet) {
            // the path had no handler
        }
        server.createContext(path, handler);
    }

    public void stop() {
        server.stop(0);
    }

    /**
     * The free-server list as fast_connect_v8.php sends it: Base64 of the list's JSON. Its servers
     * are this server's own address, so a ping of them reaches it.
     */
    public String serverList() {
        String json = "{\"servers\":["
                + server("US", "US 1", 20) + "," + server("US", "US 2", 45) + "," + server("DE", "DE 1", 30)
                + "],\"ips\":[{\"host\":\"" + url(SERVER_LIST_PATH) + "\"}],\"gh_list\":[],"
                + "\"version\":{\"versionName\":\"1.0\",\"forceUpdate\":false},"
                + "\"cf_string\":\"\",\"ph_string\":\"\",\"upgrade\":0}";
        return Base64.getEncoder().encodeToString(json.getBytes(StandardCharsets.UTF_8));
    }

    private String server(String country, String alias, int load) {
        return "{\"ip\":\"127.0.0.1\",\"port\":" + port() + ",\"country\":\"" + country + "\",\"alias\":\""
                + alias + "\",\"load\":" + load + ",\"priority\":\"1\"}";
    }

    public static void reply(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    public static void main(String[] args) throws Exception {
        StandInServer standIn = start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("StandInServer listening on " + standIn.url("/"));
        Thread.currentThread().join();
    }
}
