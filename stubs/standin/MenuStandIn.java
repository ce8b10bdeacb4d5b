// Stand-in for the remote ends of the home menu's screens: ip-api (its EDNS echo and its location
// lookup) and the speed-test servers (their list, a download file and an upload sink), served by
// StandInServer on 127.0.0.1.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class MenuStandIn {
    /** Size of the speed test's download file. */
    public static final int DOWNLOAD_BYTES = 1 << 20;

    /** The address ip-api's stand-in tells for this device and its resolver. */
    public static final String ADDRESS = "127.0.0.1";

    /**
     * Adds the endpoints: /json (EDNS echo), /json/ADDRESS and /json/ (location of an address, or of
     * this device), /speedtest/servers, /speedtest/random.bin and /speedtest/upload.php.
     */
    public static void serve(StandInServer standIn) {
        standIn.handle("/json", exchange -> StandInServer.reply(exchange, 200, ipApi(exchange.getRequestURI().getPath())));
        standIn.handle("/speedtest/servers", exchange -> StandInServer.reply(exchange, 200, speedTestServers(standIn)));
        standIn.handle("/speedtest/random.bin", MenuStandIn::download);
        standIn.handle("/speedtest/upload.php", MenuStandIn::upload);
    }

    static String ipApi(String path) {
        if (path.equals("/json")) {
            return "{\"dns\":{\"geo\":\"Stand-in resolver\",\"ip\":\"" + ADDRESS + "\"}}";
        }
        // Any path answers success with the same Berlin location; ip-api itself returns its lookup
        // of the address, and status fail with a message for an invalid or private one.
        String ip = path.substring("/json/".length());
        return "{\"query\":\"" + (ip.isEmpty() ? ADDRESS : ip) + "\",\"status\":\"success\",\"country\":\"Germany\","
                + "\"countryCode\":\"DE\",\"region\":\"BE\",\"regionName\":\"Berlin\",\"city\":\"Berlin\",\"zip\":\"10115\","
                + "\"timezone\":\"Europe/Berlin\",\"isp\":\"Stand-in\",\"org\":\"Stand-in\",\"lat\":52.52,\"lon\":13.405}";
    }

    /** The device in Berlin; a server in Potsdam (about 27 km) and one in Paris. */
    static String speedTestServers(StandInServer standIn) {
        String url = standIn.url("/speedtest/upload.php");
        String host = "127.0.0.1:" + standIn.port();
        return "{\"client\":{\"lat\":52.52,\"lon\":13.405},\"servers\":["
                + "{\"url\":\"" + url + "\",\"lat\":\"48.8566\",\"lon\":\"2.3522\",\"name\":\"Paris\",\"country\":\"France\",\"cc\":\"FR\",\"sponsor\":\"Stand-in FR\",\"host\":\"" + host + "\"},"
                + "{\"url\":\"" + url + "\",\"lat\":\"52.3906\",\"lon\":\"13.0645\",\"name\":\"Potsdam\",\"country\":\"Germany\",\"cc\":\"DE\",\"sponsor\":\"Stand-in DE\",\"host\":\"" + host + "\"}]}";
    }

    private static void download(HttpExchange exchange) throws IOException {
        exchange.sendResponseHeaders(200, DOWNLOAD_BYTES);
        byte[] block = new byte[16384];
        try (OutputStream out = exchange.getResponseBody()) {
            for (int sent = 0; sent < DOWNLOAD_BYTES; sent += block.length) {
                out.write(block);
            }
        }
    }

    private static void upload(HttpExchange exchange) throws IOException {
        long size = 0;
        byte[] buffer = new byte[16384];
        try (InputStream in = exchange.getRequestBody()) {
            for (int n; (n = in.read(buffer)) > 0; ) {
                size += n;
            }
        }
        StandInServer.reply(exchange, 200, "size=" + size);
    }
}
