/*
 * Runs LoadingActivity against StandInServer routes: ConfigStandIn answers /log, V2RayStandIn
 * collects /report, and a test can override /getconf, /getAds or a mirror to return errors.
 * useConfigApi stores a config in "key_all_config_prefix" that points the host list and the
 * reportv2 server at that server. The splash must then reach MainActivity whether the fetch worked
 * or failed. ConfigStandIn.logs and V2RayStandIn.reports are static, so setUp clears them, and the
 * ad config is reloaded before and after each test.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.TunnelConnectTest.waitFor;
import static free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.TunnelConnectTest.waitForActivity;

import android.app.Application;
import android.content.Intent;
import android.os.Build;

import com.blankj.utilcode.util.SPUtils;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import ads2.AdConfigManager;
import app.analytics.DeviceInfo;
import app.remoteconfig.RemoteConfigManager;
import config.AdSwitch;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.LoadingActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainActivity;
import standin.ConfigStandIn;
import standin.StandInServer;
import standin.V2RayStandIn;

/**
 * The splash's remote config fetch (/getconf, /getAds) from the stand-in config API, and the
 * reports a failed config request ends in: the log posted to the config's reportv2 server, else
 * the status report to the server /getconf named.
 */
@RunWith(RobolectricTestRunner.class)
public class RemoteConfigTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * A new server on a free port per test; each route is registered with handle before the splash
     * runs.
     */
    private StandInServer standIn;

    @Before
    public void setUp() throws Exception {
        standIn = StandInServer.start(0);
        ConfigStandIn.logs.clear();
        V2RayStandIn.reports.clear();
        // Settings outlive a test in the utility library's cache: start from the built-in ad config.
        SPUtils.getInstance().remove("ad_data");
        // Reloads the ad config after "ad_data" is removed, so AdSwitch starts on AdMob as the
        // first test asserts.
        AdConfigManager.instance.load();
    }

    @After
    public void tearDown() {
        standIn.stop();
        // Clears every setting and commits at once, since the settings outlive the test.
        SPUtils.getInstance().clear(true);
        AdConfigManager.instance.load();
        RemoteConfigManager.INSTANCE.setLatestClientVersion(null);
    }

    private void useConfigApi(String reportServer) {
        // An empty git list means no mirror round beyond the empty one, and metric duration 0 goes
        // out with it; reportv2 receives the failure logs.
        SPUtils.getInstance().put("key_all_config_prefix", "{\"api\":{\"git\":[],\"host\":[\"" + standIn.url("")
                + "\"],\"metric\":{\"duration\":0},\"reportv2\":[\"" + reportServer + "\"]}}");
    }

    private void failConfigRequests() {
        // Status 500 makes both requests fail with the message "Internal Server Error" that the
        // logs and reports then carry.
        standIn.handle("/getconf", exchange -> StandInServer.reply(exchange, 500, ""));
        standIn.handle("/getAds", exchange -> StandInServer.reply(exchange, 500, ""));
    }

    /** Launches the splash and waits until it opens the home screen. */
    private void startSplashToHome() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        // Launched with the launcher action and category, as the home-screen icon would launch it.
        LoadingActivity splash = Robolectric.buildActivity(LoadingActivity.class, launch).setup().get();
        waitForActivity(splash, MainActivity.class);
    }

    @Test
    public void splashFetchesTheConfigAndAppliesTheServedAdConfig() throws Exception {
        useConfigApi(standIn.url("/log"));
        assertTrue("the built-in ad config uses AdMob", AdSwitch.useAdmob);

        startSplashToHome();
        // adsLoaded turns true only after the served ad config has been applied, so it is polled.
        waitFor(() -> AdConfigManager.adsLoaded);
        assertFalse("the served Yandex-only config moves the ads to Yandex", AdSwitch.useAdmob);
        assertEquals("R-M-1", ads.BannerAdManager.adUnitId);
        assertEquals("R-M-2", ads.InterstitialAdManager.adUnitId);
        assertEquals("R-M-3", ads.NativeAdManager.adUnitId);
        // The served config lists no interstitial entries.
        assertTrue(AdConfigManager.instance.getAdsData().getInter().isEmpty());
        // /getconf: the latest client version and the status report server
        assertEquals("1.0", RemoteConfigManager.INSTANCE.getLatestClientVersion());
        // The /getconf reply stores the report servers as a JSON array string.
        assertEquals("[\"" + standIn.url("/report") + "\"]", SPUtils.getInstance().getString("KEY_LOG_URL_SERVER"));
        assertTrue(ConfigStandIn.logs.isEmpty());
    }

    @Test
    public void splashMovesOnWhenTheConfigHostFailsAndPostsTheFailure() throws Exception {
        useConfigApi(standIn.url("/log"));
        failConfigRequests();

        startSplashToHome();
        // Each request is tried on the host, and again after the (empty) mirror list: four logs.
        waitFor(() -> ConfigStandIn.logs.size() >= 4);
        // Picks the first log whose body carries a /getconf URL, whatever order the logs arrived
        // in.
        JSONObject log = new JSONObject(ConfigStandIn.logs.stream().filter(body -> body.contains("/getconf?")).findFirst().get());
        assertEquals("e", log.getString("ev"));
        assertEquals("Internal Server Error", log.getString("msg"));
        assertTrue(log.getString("url"), log.getString("url").startsWith(standIn.url("/getconf?uid=")));
        assertTrue(ConfigStandIn.logs.stream().anyMatch(body -> body.contains("/getAds?")));
        assertTrue("the built-in ad config stays", AdSwitch.useAdmob);
        assertFalse(AdConfigManager.adsLoaded);
    }

    @Test
    public void failedLogPostFallsBackToTheStatusReport() throws Exception {
        int closed;
        // Binds a free loopback port and closes it again, so the log posts have a port with no
        // server behind it and fail to connect.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        useConfigApi("http://127.0.0.1:" + closed + "/log");
        // Preset, because a failing /getconf cannot supply the report server list.
        SPUtils.getInstance().put("KEY_LOG_URL_SERVER", "[\"" + standIn.url("/report") + "\"]");
        failConfigRequests();

        startSplashToHome();
        // A connect report delayed from an earlier test may arrive too: only the config failures count.
        waitFor(() -> configFailureReports().size() >= 4);
        Map<String, String> report = new HashMap<>();
        // The body is form-encoded; splitting on the first "=" only keeps any "=" inside a value,
        // and each value is URL-decoded.
        for (String field : configFailureReports().get(0).split("&")) {
            String[] pair = field.split("=", 2);
            report.put(pair[0], URLDecoder.decode(pair[1], StandardCharsets.UTF_8));
        }
        assertEquals(RemoteConfigManager.INSTANCE.getKey(), report.get("imei"));
        assertEquals(String.valueOf(DeviceInfo.getSimCountry((free.vpn.filter.unblock.proxy.hotspot.fastvpn.App) app)), report.get("country"));
        assertEquals("en", report.get("lang"));
        assertEquals(Build.MODEL, report.get("mobile"));
        assertEquals(app.getPackageName(), report.get("pk"));
        assertEquals("1.0", report.get("version"));
        assertEquals("Internal Server Error", report.get("info"));
        // No log reached ConfigStandIn, since the log server was not reachable.
        assertTrue(ConfigStandIn.logs.isEmpty());
    }

    @Test
    public void mirrorServingAnErrorPageKeepsTheHostList() throws Exception {
        useConfigApi(standIn.url("/log"));
        // Replaces the empty mirror list with a single mirror on the same server.
        String hosts = SPUtils.getInstance().getString("key_all_config_prefix").replace("\"git\":[]", "\"git\":[\"" + standIn.url("/mirror") + "\"]");
        SPUtils.getInstance().put("key_all_config_prefix", hosts);
        // The mirror answers with status 200 but an HTML page, not a config.
        standIn.handle("/mirror", exchange -> StandInServer.reply(exchange, 200, "<html><body>Service unavailable</body></html>"));
        failConfigRequests();

        startSplashToHome();
        // Each request is tried on the host, and again after the mirror round: four logs, unless
        // the mirror's page replaces the host list.
        waitFor(() -> ConfigStandIn.logs.size() >= 4 || !hosts.equals(SPUtils.getInstance().getString("key_all_config_prefix")));
        assertEquals(hosts, SPUtils.getInstance().getString("key_all_config_prefix"));
    }

    private static List<String> configFailureReports() {
        // Leaves out connect reports, whose info starts with "connect_".
        return V2RayStandIn.reports.stream().filter(report -> !report.contains("info=connect_")).collect(Collectors.toList());
    }
}
