/*
 * Drives V2Ray mode end to end under Robolectric. setUp writes SPUtils keys that select mode 1 and
 * group 2 and point the config API and report URLs at a local StandInServer. Screens are then
 * built from the intents each one records. openResult is the common path: ConnectingActivity asks
 * for V2RayVpnService, the test builds that service from the recorded intent, and
 * ConnectResultActivity opens from the next recorded start. Asynchronous steps are awaited with
 * waitFor and waitForActivity. The controller, TunnelManager state and MainActivity.serverMode are
 * process-wide, so tearDown stops the core and resets each of them.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.TunnelConnectTest.waitFor;
import static free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.TunnelConnectTest.waitForActivity;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowVpnService;
import org.robolectric.android.controller.ActivityController;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.Timer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import analytics.MonitorTask;
import app.connect.StartVpnCoroutine;
import app.vpn.V2RayController;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ConnectResultActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ConnectingActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ConnectionReportActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.DisconnectActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ShadowTunBuilder;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ServicesUrlBean;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services.TimerService;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.v2ray.services.V2RayVpnService;
import json.JsonParser;
import kotlinx.coroutines.Job;
import standin.StandInServer;
import standin.V2RayStandIn;
import tunnel.TunnelManager;

/**
 * V2Ray mode (serverMode 1) from home's connect button: the chosen group's config runs in the
 * core stand-in, whose socks inbound reaches the stand-in V2Ray server; and the disconnect.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTunBuilder.class)
public class V2RayConnectTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private StandInServer standIn;
    /**
     * Built by openResult; tests that destroy it themselves set it to null, so tearDown does not
     * destroy it twice.
     */
    private ServiceController<V2RayVpnService> service;

    @Before
    public void setUp() throws Exception {
        standIn = StandInServer.start(0);
        // key_mode 1 makes MainActivity use serverMode 1; service_id 2 names the group whose
        // config is cached under key_config_group_json_2.
        SPUtils.getInstance().put("key_mode", 1);
        SPUtils.getInstance().put("service_id", 2);
        // The API host list holds only the local server, so the group and config requests reach
        // it.
        SPUtils.getInstance().put("key_all_config_prefix",
                "{\"api\":{\"git\":[],\"host\":[\"" + standIn.url("") + "\"],\"metric\":{\"duration\":0},\"reportv2\":[]}}");
        SPUtils.getInstance().put("KEY_LOG_URL_SERVER", "[\"" + standIn.url("/report") + "\"]");
        // A null prepare result makes VpnService.prepare report the permission as already granted,
        // so no consent screen comes up.
        ShadowVpnService.setPrepareResult(null);
        ShadowTunBuilder.tun = File.createTempFile("tun", ".bin");
        // allowed collects the packages given to the tun builder; it is cleared so each test sees
        // only its own.
        ShadowTunBuilder.allowed.clear();
        TunnelManager.getInstance().state = 0;
    }

    @After
    public void tearDown() throws Exception {
        // The core and its controller are process-wide: later tests start with no core running.
        V2RayController.INSTANCE.getV2RayPoint().stopLoop();
        V2RayController.INSTANCE.setServiceRef(null);
        if (service != null) {
            service.destroy();
        }
        standIn.stop();
        // clear(true) commits at once, so the next setUp starts from empty preferences.
        SPUtils.getInstance().clear(true);
        MainActivity.serverMode = 0;
        TunnelManager.getInstance().state = 0;
    }

    @Test
    public void homeConnectRunsTheGroupConfigThroughTheCore() throws Exception {
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // setup() alone switches the static mode to 1, taken from the key_mode set in setUp.
        assertEquals(1, MainActivity.serverMode);
        home.connectButton.performClick();
        ConnectResultActivity result = openResult(waitForActivity(home, ConnectingActivity.class));

        assertEquals(1, TunnelManager.getInstance().state);
        assertEquals("The VPN is on", ShadowToast.getTextOfLatestToast());
        assertEquals(View.VISIBLE, result.findViewById(R.id.nestedScroll).getVisibility());
        assertEquals("26.26.26.1/30", ShadowTunBuilder.address);
        assertEquals("DE", V2RayController.INSTANCE.getCountryInfo().getCountry());
        // The TimerService traffic monitor is started once the connection is up.
        assertEquals(TimerService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        // An app's connection to the socks inbound goes through the core to the V2Ray server.
        assertEquals("ok hello", exchange(socksPort(), "hello"));
        assertTrue(V2RayStandIn.received.contains("hello"));
        // The core's uplink counter for the proxy outbound moved, so the bytes passed through the
        // core.
        assertTrue(V2RayController.INSTANCE.getV2RayPoint().queryStats("proxy", "uplink") > 0);
    }

    @Test
    public void unreachableServerEndsOnTheFailureScreen() throws Exception {
        int closed;
        // Binding port 0 and closing at once yields a port with nothing listening, so the config's
        // outbound is refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            closed = socket.getLocalPort();
        }
        // Quotes are escaped because the config is embedded as a JSON string inside the group
        // list.
        String config = V2RayStandIn.config(closed + 1, closed).replace("\"", "\\\"");
        // Cached under the key for service_id 2, so the connect takes this config.
        SPUtils.getInstance().put("key_config_group_json_2", "{\"nonvipPriority\":[],\"serviceGroups\":[{\"VIPOnly\":false,"
                + "\"config\":[\"" + config + "\"],\"country\":\"DE\",\"id\":2,\"name\":\"DE\",\"type\":0,\"priority\":0}]}");
        MainActivity.serverMode = 1;

        ConnectResultActivity result = openResult(new Intent(app, ConnectingActivity.class));
        assertEquals(4, TunnelManager.getInstance().state);
        assertEquals(View.VISIBLE, result.findViewById(R.id.llFail).getVisibility());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        // The failure is reported with country DE and the server address; delivery is
        // asynchronous, hence waitFor.
        waitFor(() -> V2RayStandIn.reports.stream().anyMatch(query -> query.contains("info=connect_failed,DE,127.0.0.1")));
    }

    @Test
    public void noGroupToUseFailsWithoutStartingTheServiceAndTheNextConnectSucceeds() throws Exception {
        // The group list request now returns no groups, so there is nothing to connect to.
        standIn.handle("/getGroupList", exchange -> StandInServer.reply(exchange, 200, "{\"serviceGroups\":[]}"));
        MainActivity.serverMode = 1;
        ConnectingActivity connecting = Robolectric.buildActivity(ConnectingActivity.class, new Intent(app, ConnectingActivity.class)).setup().get();
        ConnectResultActivity result = Robolectric.buildActivity(ConnectResultActivity.class,
                waitForActivity(connecting, ConnectResultActivity.class)).setup().get();
        assertEquals(4, TunnelManager.getInstance().state);
        assertEquals(View.VISIBLE, result.findViewById(R.id.llFail).getVisibility());
        // No service start is recorded: the failure comes before V2RayVpnService is asked for.
        assertEquals(null, shadowOf(app).getNextStartedService());

        // The next connect, with groups listed, starts from "connecting" and connects.
        V2RayStandIn.serve(standIn);
        SPUtils.getInstance().remove("key_config_group_json_2");
        result = openResult(new Intent(app, ConnectingActivity.class));
        assertEquals(1, TunnelManager.getInstance().state);
        assertEquals(View.VISIBLE, result.findViewById(R.id.nestedScroll).getVisibility());
    }

    @Test
    public void disconnectStopsTheCoreAndTheMonitor() throws Exception {
        MainActivity.serverMode = 1;
        openResult(new Intent(app, ConnectingActivity.class));
        // The port is read while connected, so the test can check afterwards that the inbound no
        // longer accepts connections.
        int port = socksPort();
        // Clears the connect's recorded starts, so the next one read is the monitor's stop
        // command.
        shadowOf(app).clearStartedServices();

        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While connected, the same button leads to DisconnectActivity.
        home.connectButton.performClick();
        DisconnectActivity disconnect = Robolectric.buildActivity(DisconnectActivity.class,
                waitForActivity(home, DisconnectActivity.class)).setup().get();
        waitFor(() -> !V2RayController.INSTANCE.getV2RayPoint().getIsRunning() && shadowOf(service.get()).isStoppedBySelf());
        Intent monitor = shadowOf(app).getNextStartedService();
        assertEquals(TimerService.class.getName(), monitor.getComponent().getClassName());
        // Command 2 on TimerService stops the monitor.
        assertEquals(2, monitor.getIntExtra("SERVICE_COMMAND", 0));
        service.destroy();
        // Destroyed here and set to null, so tearDown skips it.
        service = null;

        Intent next = waitForActivity(disconnect, ConnectionReportActivity.class);
        assertEquals(0, TunnelManager.getInstance().state);
        ConnectionReportActivity report = Robolectric.buildActivity(ConnectionReportActivity.class, next).setup().get();
        assertEquals("DE", ((TextView) report.findViewById(R.id.tv_current_server)).getText().toString());
        // The connection must be refused; the empty catch is the passing case.
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            fail("the core still listens");
        } catch (java.io.IOException expected) {
            // the inbound is closed
        }
    }

    @Test
    public void rateIsShownOnHomeWhileConnected() throws Exception {
        MainActivity.serverMode = 1;
        openResult(new Intent(app, ConnectingActivity.class));
        // The connect's recorded TimerService start carries command 1; the test runs it to get a
        // live monitor.
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(1, start.getIntExtra("SERVICE_COMMAND", 0));
        ServiceController<TimerService> monitor = Robolectric.buildService(TimerService.class, start).create().startCommand(0, 1);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();

        // The device's counters grow by 100 KB down and 10 KB up every 50 ms while the monitor samples.
        AtomicBoolean traffic = new AtomicBoolean(true);
        Thread device = new Thread(() -> {
            // The counters are cumulative: after n ticks, rx is n × 102400 bytes and tx is n ×
            // 10240.
            for (int rx = 0, tx = 0; traffic.get(); rx += 102_400, tx += 10_240) {
                ShadowTrafficStats.setTotalRxBytes(rx);
                ShadowTrafficStats.setTotalTxBytes(tx);
                try {
                    Thread.sleep(50);
                } catch (InterruptedException e) {
                    return;
                }
            }
        });
        device.start();
        TextView speed = home.get().speedView;
        try {
            // The monitor times its samples by the clock the looper keeps: it follows the real one here.
            long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
            // Loops until home's speed view shows text, failing after 20 s of real time.
            for (long last = System.nanoTime(); speed.getText().length() == 0; ) {
                assertTrue("no rate shown", System.nanoTime() < end);
                Thread.sleep(20);
                long now = System.nanoTime();
                // Advances the paused main looper by the real time since last, so the monitor's
                // timed samples fire at real intervals.
                ShadowLooper.idleMainLooper(TimeUnit.NANOSECONDS.toMillis(now - last), TimeUnit.MILLISECONDS);
                // last moves by the whole milliseconds advanced, not to now, so remainders carry
                // over: 20.7 ms elapsed advances 20 ms and keeps 0.7 ms for the next pass.
                last += TimeUnit.MILLISECONDS.toNanos(TimeUnit.NANOSECONDS.toMillis(now - last));
            }
        } finally {
            traffic.set(false);
            device.join();
        }
        Matcher rates = Pattern.compile("↓ (\\d+) KB/s +↑ (\\d+) KB/s").matcher(speed.getText());
        assertTrue(speed.getText().toString(), rates.matches());
        long down = Long.parseLong(rates.group(1));
        long up = Long.parseLong(rates.group(2));
        // Nominal rates are 100 KB per 50 ms = 2000 KB/s down and 200 KB/s up; the bounds allow
        // for thread scheduling and the sampling window.
        assertTrue(down + " KB/s down", down >= 500 && down <= 2_500);
        assertTrue(up + " KB/s up", up >= 50 && up <= 250);

        // Stopped and disconnected, home shows no rate.
        monitor.withIntent(new Intent(app, TimerService.class).putExtra("SERVICE_COMMAND", 2)).startCommand(0, 2);
        // The stop command clears the monitor's timer field.
        assertEquals(null, monitor.get().timer);
        TunnelManager.getInstance().state = 0;
        // Pausing and resuming home makes it read state 0 again, and with that state it shows no
        // rate.
        home.pause().resume();
        assertEquals("", speed.getText().toString());
        monitor.destroy();
    }

    @Test
    public void perAppProxyTunnelsTheListedAppsAlone() throws Exception {
        PackageInfo browser = new PackageInfo();
        browser.packageName = "org.example.browser";
        shadowOf(app.getPackageManager()).installPackage(browser);
        MMKV.defaultMMKV().encode("pref_per_app_proxy", true);
        // Per-app proxy is on with a set that lists only the browser.
        MMKV.defaultMMKV().encode("pref_per_app_proxy_set", Collections.singleton("org.example.browser"));
        MainActivity.serverMode = 1;

        ConnectResultActivity result = openResult(new Intent(app, ConnectingActivity.class));
        assertEquals(1, TunnelManager.getInstance().state);
        assertEquals(View.VISIBLE, result.findViewById(R.id.nestedScroll).getVisibility());
        // The tun is up, and only the listed app's traffic goes through it.
        assertTrue(service.get().getVpnStarted());
        assertEquals(Collections.singletonList("org.example.browser"), ShadowTunBuilder.allowed);
    }

    @Test
    public void aSecondStartEndsTheFirstMonitor() throws Exception {
        Intent start = new Intent(app, TimerService.class).putExtra("SERVICE_COMMAND", 1);
        // The first start creates the monitor's timer and its stats job.
        ServiceController<TimerService> monitor = Robolectric.buildService(TimerService.class, start).create().startCommand(0, 1);
        Timer firstTimer = monitor.get().timer;
        Job firstJob = monitor.get().statsJob;

        // A second start while the monitor is running must cancel both and make new ones.
        monitor.startCommand(0, 2);
        assertTrue(firstJob.isCancelled());
        // A cancelled timer takes no more tasks.
        assertThrows(IllegalStateException.class, () -> firstTimer.schedule(new MonitorTask(monitor.get(), 4), 1000L));
        assertTrue(monitor.get().timer != firstTimer && !monitor.get().statsJob.isCancelled());
        monitor.destroy();
    }

    @Test
    public void groupChoiceFollowsTheSavedIdThenThePriorityList() throws Exception {
        ServicesUrlBean bean = new JsonParser().fromJson(ServicesUrlBean.class, V2RayStandIn.groupList());
        // A saved id that is in the list is used as it is.
        assertEquals(1, StartVpnCoroutine.chooseGroup(bean, 1).getId());
        // Auto (-1) and a group no longer listed take the first of nonvipPriority (2)
        assertEquals(2, StartVpnCoroutine.chooseGroup(bean, -1).getId());
        assertEquals(2, StartVpnCoroutine.chooseGroup(bean, 99).getId());
        ServicesUrlBean noPriority = new JsonParser().fromJson(ServicesUrlBean.class,
                V2RayStandIn.groupList().replace("\"nonvipPriority\":[2]", "\"nonvipPriority\":[]"));
        // With nonvipPriority empty, auto falls back to group 1.
        assertEquals(1, StartVpnCoroutine.chooseGroup(noPriority, -1).getId());
    }

    /**
     * Opens the connecting screen, runs the V2Ray service it starts, and opens the result screen
     * it leads to.
     */
    private ConnectResultActivity openResult(Intent open) throws Exception {
        ConnectingActivity connecting = Robolectric.buildActivity(ConnectingActivity.class, open).setup().get();
        // A one-element array lets the waitFor lambda keep the intent it polled; each poll
        // consumes one recorded start.
        Intent[] start = new Intent[1];
        waitFor(() -> (start[0] = shadowOf(app).getNextStartedService()) != null);
        assertEquals(V2RayVpnService.class.getName(), start[0].getComponent().getClassName());
        // Robolectric only records the start, so the service is built from that intent and run
        // with command 1.
        service = Robolectric.buildService(V2RayVpnService.class, start[0]).create().startCommand(0, 1);
        Intent next = waitForActivity(connecting, ConnectResultActivity.class);
        return Robolectric.buildActivity(ConnectResultActivity.class, next).setup().get();
    }

    private static int socksPort() throws Exception {
        String config = SPUtils.getInstance().getString("key_config_group_json_2");
        ServicesUrlBean bean = new JsonParser().fromJson(ServicesUrlBean.class, config);
        // First group's first config string; its first inbound is the socks inbound whose port the
        // core listens on.
        String json = bean.getServiceGroups().get(0).getConfig().get(0);
        return new org.json.JSONObject(json).getJSONArray("inbounds").getJSONObject(0).getInt("port");
    }

    private static String exchange(int port, String line) throws Exception {
        try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
            // A 5 s read timeout makes a silent core fail the test instead of hanging it.
            socket.setSoTimeout(5000);
            OutputStream out = socket.getOutputStream();
            // One newline-terminated line goes out and one line is read back.
            out.write((line + "\n").getBytes(StandardCharsets.UTF_8));
            out.flush();
            return new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8)).readLine();
        }
    }
}
