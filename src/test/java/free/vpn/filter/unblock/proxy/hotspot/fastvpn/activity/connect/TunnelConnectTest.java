/*
 * Drives ConnectVpnService by hand under Robolectric. The startService intent a screen sends is
 * taken from the application's record and delivered to a ServiceController, and each next screen
 * is built from the intent found in the started-activity record. openResult runs the connecting
 * screen, the service and the result screen; disconnect runs home, the disconnect screen, the stop
 * command and the report screen. MainActivity.serverMode, TunnelManager's state,
 * ServerHolder.current and ShadowTunBuilder's statics are process-wide, so setUp sets them and
 * tearDown resets them.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVpnService;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.server.ServerHolder;
import tunnel.TunnelManager;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.MainActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.connectWang.ConnectVpnService;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.v2ray.ConnectReportBean;
import standin.TunnelStandIn;

/**
 * Tunnel mode (serverMode 0) from the connecting screen, as home's connect button opens it, to the
 * result screen, through the stand-in tunnel server; and disconnect to the report screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTunBuilder.class)
public class TunnelConnectTest {
    /**
     * An IPv4 packet from the tun address to 192.0.2.7, as an app on the device would send it.
     */
    private static final byte[] PACKET = {0x45, 0, 0, 24, 0, 1, 0, 0, 64, 17, 0, 0,
            10, 8, 0, 2, (byte) 192, 0, 2, 7, 'p', 'i', 'n', 'g'};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Created per test, either by connect or directly in the test, and closed in tearDown.
     */
    private TunnelStandIn standIn;
    /**
     * The latest service built by openResult. tearDown stops it, and disconnect delivers the stop
     * command to it.
     */
    private ServiceController<ConnectVpnService> service;

    @Before
    public void setUp() throws Exception {
        MainActivity.serverMode = 0;
        // State 0 is the not-connected value that tearDown also restores; assertConnected expects
        // 1.
        TunnelManager.getInstance().state = 0;
        ServerEntity server = new ServerEntity();
        // "US" is what the result and report screens are later expected to show as the current
        // server.
        server.setCountry("US");
        server.setIp("127.0.0.1");
        ServerHolder.current = server;
        // A fresh file per test, holding only PACKET, so the tunnel's first read from the tun is
        // exactly that packet.
        ShadowTunBuilder.tun = File.createTempFile("tun", ".bin");
        Files.write(ShadowTunBuilder.tun.toPath(), PACKET);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            // Stops a tunnel still up, as a disconnect does, so that it does not retry into later tests.
            service.withIntent(new Intent(app, ConnectVpnService.class).putExtra("SERVICE_COMMAND", 2)).startCommand(0, 3);
            service.destroy();
        }
        standIn.close();
        // The tunnel state and the server in use are process-wide: other tests start from a home
        // screen not connected, with no server chosen.
        TunnelManager.getInstance().state = 0;
        ServerHolder.current = null;
    }

    @Test
    public void connectsInWebsocketMode() throws Exception {
        // The number given to TunnelStandIn selects the mode; 5, 2 and 7 are the values these
        // three tests connect with.
        assertConnected(connect(5));
    }

    @Test
    public void connectsInEncryptedWebsocketMode() throws Exception {
        assertConnected(connect(2));
    }

    @Test
    public void connectsInHttpTunnelMode() throws Exception {
        assertConnected(connect(7));
    }

    @Test
    public void homeButtonAsksForConsentThenConnects() throws Exception {
        standIn = new TunnelStandIn(5);
        // A non-null prepare result means VpnService.prepare reports that consent is needed, so
        // home's button starts the consent screen for a result instead of connecting at once.
        ShadowVpnService.setPrepareResult(new Intent("android.net.vpn.PREPARE"));
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        home.connectButton.performClick();
        IntentForResult consent = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(2, consent.requestCode);
        // Delivering RESULT_OK stands for the user granting consent; home then goes on to open the
        // connecting screen.
        shadowOf(home).receiveResult(consent.intent, Activity.RESULT_OK, null);

        assertConnected(openResult(waitForActivity(home, ConnectingActivity.class)));
    }

    @Test
    public void refusedConnectEndsOnTheFailureScreen() throws Exception {
        standIn = new TunnelStandIn(5);
        standIn.refuse = true;
        ConnectResultActivity result = openResult(connectingIntent());
        // State 4 is the value a refused connect leaves behind.
        assertEquals(4, TunnelManager.getInstance().state);
        assertEquals(View.VISIBLE, result.findViewById(R.id.llFail).getVisibility());
        assertEquals(View.GONE, result.findViewById(R.id.nestedScroll).getVisibility());
        assertEquals(app.getString(R.string.connection_failed), ((TextView) result.findViewById(R.id.tvTitle)).getText().toString());
        // The failure event reaches TunnelStandIn asynchronously, so it is polled for rather than
        // checked at once.
        waitFor(() -> standIn.events.stream().anyMatch(e -> e.contains("event=failed")));
    }

    /**
     * Operation mode 4, the HTTP tunnel the connection runs on its own threads: a refused connect,
     * then the next one, which connects, then the disconnect.
     */
    @Test
    public void proxyModeConnectsAfterARefusalAndDisconnects() throws Exception {
        standIn = new TunnelStandIn(4);
        standIn.refuse = true;
        assertEquals(View.VISIBLE, openResult(connectingIntent()).findViewById(R.id.llFail).getVisibility());
        assertEquals(4, TunnelManager.getInstance().state);
        // Destroys the first service before the second connect, because openResult builds a new
        // controller and overwrites the service field.
        service.destroy();
        standIn.refuse = false;
        assertConnected(openResult(connectingIntent()));
        disconnect(Robolectric.buildActivity(MainActivity.class).setup().get());
    }

    @Test
    public void disconnectStopsTheTunnelAndReportsTheDuration() throws Exception {
        connect(5);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Moves the main looper's clock 65 seconds forward, so the chronometer shows one minute
        // and a few seconds; only the prefix "00:01:0" is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(65));
        String clock = home.chronometerView.getText().toString();
        ConnectionReportActivity report = disconnect(home);
        assertTrue(clock.startsWith("00:01:0"));
        assertEquals(clock, ((TextView) report.findViewById(R.id.tvTimeDur)).getText().toString());
        assertEquals("US", ((TextView) report.findViewById(R.id.tv_current_server)).getText().toString());
    }

    /**
     * Home's button, on a connected tunnel, leads through the disconnect screen, which stops the
     * service, to the report screen.
     */
    private ConnectionReportActivity disconnect(MainActivity home) throws Exception {
        // On a connected tunnel, home's button leads to the disconnect screen rather than to
        // connecting.
        home.connectButton.performClick();
        DisconnectActivity disconnect = Robolectric.buildActivity(DisconnectActivity.class,
                waitForActivity(home, DisconnectActivity.class)).setup().get();
        // Robolectric records the started service without running it, so the stop intent is handed
        // to the existing controller.
        Intent stop = nextStartedService();
        assertEquals(2, stop.getIntExtra("SERVICE_COMMAND", 0));
        service.withIntent(stop).startCommand(0, 2);
        Intent next = waitForActivity(disconnect, ConnectionReportActivity.class);
        // After the stop, the state is back to 0, the same value tearDown sets.
        assertEquals(0, TunnelManager.getInstance().state);
        assertEquals("Fast VPN is Off", vpnNotificationText());
        return Robolectric.buildActivity(ConnectionReportActivity.class, next).setup().get();
    }

    private ConnectResultActivity connect(int mode) throws Exception {
        standIn = new TunnelStandIn(mode);
        return openResult(connectingIntent());
    }

    private Intent connectingIntent() {
        // The bean names the same country and address as the server chosen in setUp.
        return new Intent(app, ConnectingActivity.class).putExtra("bean", new ConnectReportBean("US", "127.0.0.1", null));
    }

    /**
     * Opens the connecting screen with the saved connection config pointing at the stand-in, runs
     * the service it starts, and opens the result screen it leads to.
     */
    private ConnectResultActivity openResult(Intent open) throws Exception {
        // The saved config must be in place before the connecting screen and the service start,
        // because it points them at TunnelStandIn.
        SPUtils.getInstance().put("DEFAULT_EN_DATA_KEY", standIn.savedConfig());
        ConnectingActivity connecting = Robolectric.buildActivity(ConnectingActivity.class, open).setup().get();

        Intent start = nextStartedService();
        assertEquals(1, start.getIntExtra("SERVICE_COMMAND", 0));
        // SERVICE_COMMAND 1 is the start command just asserted; the controller is kept so that
        // later stops and tearDown reach the same service.
        service = Robolectric.buildService(ConnectVpnService.class, start).create().startCommand(0, 1);
        Intent next = waitForActivity(connecting, ConnectResultActivity.class);
        // The connecting screen must close itself on the way to the result screen.
        assertTrue(connecting.isFinishing());
        return Robolectric.buildActivity(ConnectResultActivity.class, next).setup().get();
    }

    private void assertConnected(ConnectResultActivity result) throws Exception {
        assertEquals(1, TunnelManager.getInstance().state);
        assertEquals(TunnelStandIn.TUN_ADDRESS + "/16", ShadowTunBuilder.address);
        assertEquals("Fast VPN is On", vpnNotificationText());
        assertEquals(View.VISIBLE, result.findViewById(R.id.nestedScroll).getVisibility());
        assertEquals("US", ((TextView) result.findViewById(R.id.tv_current_server)).getText().toString());

        // The packet in the tun reached the server, and the server's answer came back into the tun.
        waitFor(() -> ShadowTunBuilder.tun.length() > PACKET.length);
        assertArrayEquals(PACKET, standIn.packets.get(0));
        byte[] tun = Files.readAllBytes(ShadowTunBuilder.tun.toPath());
        byte[] answer = Arrays.copyOfRange(tun, PACKET.length, tun.length);
        assertArrayEquals(new byte[]{(byte) 192, 0, 2, 7, 10, 8, 0, 2}, Arrays.copyOfRange(answer, 12, 20));
        assertTrue(standIn.events.stream().anyMatch(e -> e.contains("event=succeeded")));
    }

    private String vpnNotificationText() {
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // Reads the notification posted under id 300; its text changes between "On" and "Off" with
        // the tunnel.
        Notification notification = shadowOf(manager).getNotification(300);
        return notification.extras.getString(Notification.EXTRA_TEXT);
    }

    private Intent nextStartedService() {
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(ConnectVpnService.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /**
     * Waits until the screen opens the given one. A full-screen ad opened on the way (request code
     * 200) is closed at once, as the user would close it.
     */
    public static Intent waitForActivity(Activity from, Class<?> screen) throws Exception {
        // A one-element array, because the lambda below cannot assign a local variable.
        Intent[] next = new Intent[1];
        waitFor(() -> {
            // Drains every activity started since the last poll. A match on the screen's class is
            // kept, the last one winning; other starts without request code 200 are dropped.
            for (IntentForResult started = shadowOf(from).getNextStartedActivityForResult(); started != null;
                 started = shadowOf(from).getNextStartedActivityForResult()) {
                if (screen.getName().equals(started.intent.getComponent().getClassName())) {
                    next[0] = started.intent;
                } else if (started.requestCode == 200) {
                    // The result reaches the screen's onActivityResult, which lets it go on past
                    // the ad.
                    shadowOf(from).receiveResult(started.intent, Activity.RESULT_OK, null);
                }
            }
            return next[0] != null;
        });
        return next[0];
    }

    public static void waitFor(BooleanSupplier done) throws Exception {
        // Gives up after 20 seconds of wall-clock time; fail throws an AssertionError, which ends
        // the loop.
        long end = System.currentTimeMillis() + 20_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            // Each round runs main-looper work due within 100 ms of looper time, then sleeps 20 ms
            // of real time so the tunnel's own threads can progress.
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }
}
