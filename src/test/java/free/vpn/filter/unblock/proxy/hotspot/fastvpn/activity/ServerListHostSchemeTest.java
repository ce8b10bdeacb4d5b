/*
 * Opens a loopback socket that records the first bytes of each connection and closes it without a
 * reply, saves that socket's address as the list host with no scheme, then builds the server
 * picker and waits until the Free tab stops refreshing. The test passes when the host was
 * contacted and none of the recorded bytes contains the imei= parameter in readable form; an
 * encrypted request would show no query string there.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity;

import static org.junit.Assert.assertFalse;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import ads2.ServerListLoader;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.fragment.FreeServerFragment;

/**
 * The classic server picker's saved list host given without a scheme, as the built-in one is: the
 * list request, which carries the device id, does not go out in cleartext.
 */
@RunWith(RobolectricTestRunner.class)
public class ServerListHostSchemeTest {
    @Test
    public void savedHostWithoutSchemeIsNotAskedInCleartext() throws Exception {
        List<String> received = new CopyOnWriteArrayList<>();
        // Port 0 picks a free port; binding to loopback keeps the socket off external interfaces.
        try (ServerSocket host = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
            // Keeps the first bytes of each connection, then closes it unanswered.
            Thread reader = new Thread(() -> {
                while (true) {
                    // accept throws once the server socket is closed by the try-with-resources,
                    // which ends the loop.
                    try (Socket connection = host.accept()) {
                        byte[] bytes = new byte[1024];
                        int read = connection.getInputStream().read(bytes);
                        // ISO_8859_1 maps each byte to one character, so any bytes, readable or
                        // not, are kept as they came.
                        received.add(read > 0 ? new String(bytes, 0, read, StandardCharsets.ISO_8859_1) : "");
                    } catch (IOException closed) {
                        return;
                    }
                }
            });
            // A daemon thread cannot keep the test JVM alive if accept is still waiting.
            reader.setDaemon(true);
            reader.start();
            // Dropping the loader singleton makes the picker read the host saved next.
            ServerListLoader.instance = null;
            // The saved value is only address and port, with no scheme in front.
            RuntimeEnvironment.getApplication().getSharedPreferences("servers_v2022", Context.MODE_PRIVATE).edit()
                    .putString("success_ip", "127.0.0.1:" + host.getLocalPort()).commit();

            ServersActivity2 activity = Robolectric.buildActivity(ServersActivity2.class).setup().get();
            FreeServerFragment fragment = (FreeServerFragment) activity.fragments.get(0);
            // Up to 15 seconds for the failed request and any retries before the checks run.
            ServersActivity2Test.waitUntil(() -> !fragment.getSwipeRefreshLayout().isRefreshing(), 15000);
        }
        // Without this, a request that never left would pass the loop below without checking
        // anything.
        assertFalse("the saved host is asked", received.isEmpty());
        for (String request : received) {
            assertFalse(request, request.contains("imei="));
        }
    }
}
