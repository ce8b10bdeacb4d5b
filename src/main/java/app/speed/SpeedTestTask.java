/*
 * Runs on its own thread. run downloads the JSON at the speedtest_url setting, stores the client
 * position in latitude and longitude, and fills addresses and locations by each server's index. It
 * sets ready only at the end. Because ready is volatile and written last, a thread that sees it
 * true also sees the maps filled. ping and get are static and need no task. get reads a whole
 * response body as UTF-8 text, with five-second connect and read timeouts.
 */
package app.speed;

import com.blankj.utilcode.util.SPUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.SpeedTestActivity;
import log.AppLog;

/**
 * Fetches, once, where this device is and the list of speed-test servers (at the "speedtest_url"
 * setting), then sets ready. Server i has its upload address in addresses and in locations its
 * latitude, longitude, name, country, country code, sponsor and host, in that order. A failed fetch
 * leaves ready false, and the test run waiting for it gives up.
 */
public final class SpeedTestTask extends Thread {
    public final SpeedTestActivity activity;
    public volatile boolean ready;
    public final HashMap<Integer, String> addresses = new HashMap<>();
    public final HashMap<Integer, List<String>> locations = new HashMap<>();
    public double latitude;
    public double longitude;

    public SpeedTestTask(SpeedTestActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        try {
            // Each server entry needs url, lat, lon, name, country, cc, sponsor and host. A
            // missing key throws, which ends the loop with ready left false; the entries put
            // before it stay in the maps.
            JSONObject list = new JSONObject(get(SPUtils.getInstance().getString("speedtest_url", "http://127.0.0.1/speedtest/servers")));
            latitude = list.getJSONObject("client").getDouble("lat");
            longitude = list.getJSONObject("client").getDouble("lon");
            JSONArray servers = list.getJSONArray("servers");
            for (int i = 0; i < servers.length(); i++) {
                JSONObject server = servers.getJSONObject(i);
                addresses.put(i, server.getString("url"));
                locations.put(i, Arrays.asList(server.getString("lat"), server.getString("lon"), server.getString("name"),
                        server.getString("country"), server.getString("cc"), server.getString("sponsor"), server.getString("host")));
            }
            ready = true;
        } catch (Exception e) {
            AppLog.log("speed test servers " + e);
        }
    }

    /**
     * Milliseconds one request to url takes to be answered, or 0 when it fails.
     */
    public static double ping(String url) {
        // nanoTime is monotonic, so the result is not affected by clock changes. For example,
        // 42,000,000 ns elapsed gives 42.0 ms. The time covers connecting and reading the full
        // body.
        long start = System.nanoTime();
        try {
            get(url);
        } catch (IOException e) {
            return 0;
        }
        return (System.nanoTime() - start) / 1e6;
    }

    private static String get(String url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(5000);
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // read returns -1 at the end of the stream, which ends the loop.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            return body.toString("UTF-8");
        } finally {
            connection.disconnect();
        }
    }
}
