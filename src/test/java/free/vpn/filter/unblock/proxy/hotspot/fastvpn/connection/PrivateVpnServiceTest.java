/*
 * Drives PrivateVpnService under Robolectric against a raw TCP server on the loopback address.
 * ShadowTunBuilder gives the service a temp file as its tun, and setUp writes one outgoing packet
 * into that file. setUp also fills ServerHolder.current and the shadow's static fields. Each test
 * then starts the service with SERVICE_COMMAND 1 and polls with waitFor, because the service works
 * on its own threads. The server records each request head and body, so tests compare the
 * handshake, the framed packet and the answer appended to the tun. tearDown sends command 2 and
 * resets the static state every test shares.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.connection;

import static free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.TunnelConnectTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import app.server.ServerHolder;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.connect.ShadowTunBuilder;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerData;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerEntity;
import standin.RawTcpStandIn;
import tunnel.TunnelManager;

/**
 * The legacy raw-TCP VPN, started as Android starts a service (nothing in the app starts it), to
 * the server in use: a stand-in on 127.0.0.1.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowTunBuilder.class)
public class PrivateVpnServiceTest {
    /**
     * An IPv4 packet from the tun address to 192.0.2.7, as an app on the device would send it.
     */
    private static final byte[] PACKET = {0x45, 0, 0, 24, 0, 1, 0, 0, 64, 17, 0, 0,
            10, 0, 0, 2, (byte) 192, 0, 2, 7, 'p', 'i', 'n', 'g'};
    /**
     * An IPv4 packet from 192.0.2.7 to the tun address that the server has ready for the device.
     */
    private static final byte[] WAITING = {0x45, 0, 0, 24, 0, 2, 0, 0, 64, 17, 0, 0,
            (byte) 192, 0, 2, 7, 10, 0, 0, 2, 'h', 'e', 'l', 'o'};

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Local TCP server that records each request head in heads and each body in packets; its
     * waiting and refuse fields change how it answers.
     */
    private RawTcpStandIn standIn;
    /**
     * Set by each test that starts the service; tearDown stops it only when it is non-null.
     */
    private ServiceController<PrivateVpnService> service;

    @Before
    public void setUp() throws Exception {
        // A fresh server per test gives a new port, which is copied into the entity the service
        // reads from ServerHolder.current.
        standIn = new RawTcpStandIn();
        ServerEntity server = new ServerEntity();
        server.setIp("127.0.0.1");
        server.setPort(standIn.port());
        server.setAlias("US 1");
        ServerHolder.current = server;
        // A null address lets tests tell whether a tun was ever built; the refused-handshake test
        // expects it still null.
        ShadowTunBuilder.address = null;
        // The service reads PACKET from this file as the tun and appends what it receives, so a
        // length beyond 24 bytes means an answer arrived.
        ShadowTunBuilder.tun = File.createTempFile("tun", ".bin");
        Files.write(ShadowTunBuilder.tun.toPath(), PACKET);
    }

    @After
    public void tearDown() throws Exception {
        if (service != null) {
            // Command 2 asks the service to stop; destroy comes only after it has stopped itself,
            // so its stop path runs to the end first.
            service.withIntent(command(2)).startCommand(0, 2);
            waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
            service.destroy();
        }
        standIn.close();
        // Process-wide state: later tests start not connected, with no server chosen and no list.
        TunnelManager.getInstance().state = 0;
        PrivateVpnService.status = 0;
        PrivateVpnService.totalBytes = 0;
        ServerHolder.current = null;
        ServerHolder.serverData = null;
    }

    @Test
    public void connectsAndCarriesPacketsBothWays() throws Exception {
        // Command 1 starts the connection; create() before startCommand follows the order Android
        // uses for a started service.
        service = Robolectric.buildService(PrivateVpnService.class, command(1)).create().startCommand(0, 1);

        // The reader counts a packet's bytes once it is out, which may be after the answer is in.
        waitFor(() -> ShadowTunBuilder.tun.length() > PACKET.length && PrivateVpnService.totalBytes > 0);
        // State 1 is the connected value left in TunnelManager; the refused test expects 4
        // instead.
        assertEquals(1, TunnelManager.getInstance().state);
        assertEquals("10.0.0.2/32", ShadowTunBuilder.address);
        // The two heads before any packet are the handshake: the default request with gzip, then
        // the same request with deflate, in that order.
        assertEquals("GET /index HTTP/1.1\r\nHost: bing.com\r\nAccept-Encoding: gzip\r\n\r\n", standIn.heads.get(0));
        assertEquals("GET /index HTTP/1.1\r\nHost: bing.com\r\nAccept-Encoding: deflate\r\n\r\n", standIn.heads.get(1));
        // The packet went out framed as a request whose body it is, with its digest digits.
        String head = "POST /login HTTP/1.1\r\nHost: bing.com\r\nContent-Length: 24\r\nAccess-Control-Max-Age: "
                + PrivateVpnService.digestDigits(service.get(), PACKET) + "\r\n\r\n";
        // Head 2 frames the first packet; Content-Length 24 equals PACKET.length.
        assertEquals(head, standIn.heads.get(2));
        assertArrayEquals(PACKET, standIn.packets.get(0));
        // totalBytes counts the head as well as the body: a head of h ASCII characters gives h +
        // 24.
        assertEquals(head.length() + PACKET.length, PrivateVpnService.totalBytes);
        // The server's answer, the body of its response, was written into the tun.
        byte[] tun = Files.readAllBytes(ShadowTunBuilder.tun.toPath());
        // The file is PACKET (24 bytes from setUp) followed by what the service wrote, so the
        // answer starts at offset 24.
        byte[] answer = Arrays.copyOfRange(tun, PACKET.length, tun.length);
        assertEquals(PACKET.length, answer.length);
        assertArrayEquals(new byte[]{(byte) 192, 0, 2, 7, 10, 0, 0, 2}, Arrays.copyOfRange(answer, 12, 20));
    }

    @Test
    public void theServerListsHeadsReplaceTheDefaultOnes() throws Exception {
        // cf_string gives the handshake's first lines and ph_string the packet head's; the service
        // still appends Accept-Encoding or Content-Length and the blank line.
        ServerHolder.serverData = new Gson().fromJson("{\"cf_string\":\"GET /hello HTTP/1.1\\r\\nHost: example.org\\r\\n\","
                + "\"ph_string\":\"PUT /up HTTP/1.1\\r\\nHost: example.org\\r\\n\"}", ServerData.class);
        service = Robolectric.buildService(PrivateVpnService.class, command(1)).create().startCommand(0, 1);

        // Waiting for one answer is enough, since by then both the handshake and the first framed
        // packet have been sent.
        waitFor(() -> ShadowTunBuilder.tun.length() > PACKET.length);
        assertEquals("GET /hello HTTP/1.1\r\nHost: example.org\r\nAccept-Encoding: gzip\r\n\r\n", standIn.heads.get(0));
        assertTrue(standIn.heads.get(2).startsWith("PUT /up HTTP/1.1\r\nHost: example.org\r\nContent-Length: 24\r\n"));
    }

    @Test
    public void tunnelDataReadWithTheHandshakeReachesTheTun() throws Exception {
        // With waiting set, the server sends WAITING along with its handshake reply, before the
        // device's packet goes out.
        standIn.waiting = WAITING;
        service = Robolectric.buildService(PrivateVpnService.class, command(1)).create().startCommand(0, 1);

        // The waiting packet lands in the tun first, then the answer to the device's packet.
        waitFor(() -> standIn.packets.size() == 1 && ShadowTunBuilder.tun.length() >= PACKET.length * 3L);
        byte[] tun = Files.readAllBytes(ShadowTunBuilder.tun.toPath());
        // 24 pre-written bytes + 24 of WAITING + 24 of answer = 72; any other length means a
        // packet was lost or written twice.
        assertEquals(PACKET.length * 3, tun.length);
        assertArrayEquals(WAITING, Arrays.copyOfRange(tun, PACKET.length, PACKET.length * 2));
        assertArrayEquals(new byte[]{(byte) 192, 0, 2, 7, 10, 0, 0, 2}, Arrays.copyOfRange(tun, PACKET.length * 2 + 12, PACKET.length * 2 + 20));
    }

    @Test
    public void aPercentSignInTheServerListsHeadIsSentAsItIs() throws Exception {
        // The %2F must arrive unchanged, with the body still exactly PACKET.
        ServerHolder.serverData = new Gson().fromJson("{\"ph_string\":\"PUT /up%2Fin HTTP/1.1\\r\\nHost: example.org\\r\\n\"}",
                ServerData.class);
        service = Robolectric.buildService(PrivateVpnService.class, command(1)).create().startCommand(0, 1);

        waitFor(() -> ShadowTunBuilder.tun.length() > PACKET.length);
        assertTrue(standIn.heads.get(2).startsWith("PUT /up%2Fin HTTP/1.1\r\nHost: example.org\r\nContent-Length: 24\r\n"));
        assertArrayEquals(PACKET, standIn.packets.get(0));
    }

    @Test
    public void aRefusedHandshakeFailsWithoutATun() throws Exception {
        // refuse makes the server reject the handshake.
        standIn.refuse = true;
        service = Robolectric.buildService(PrivateVpnService.class, command(1)).create().startCommand(0, 1);

        waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
        // Both TunnelManager state and the service's status become 4, the failure value, and the
        // service stops itself.
        assertEquals(4, TunnelManager.getInstance().state);
        assertEquals(4, PrivateVpnService.status);
        assertNull(ShadowTunBuilder.address);
        // The file still holds only the 24 bytes from setUp: nothing was written to the tun.
        assertEquals(PACKET.length, ShadowTunBuilder.tun.length());
        assertTrue(standIn.packets.isEmpty());
        // Already stopped, so tearDown must not send it the stop command.
        service = null;
    }

    /**
     * Intent carrying SERVICE_COMMAND: 1 starts the VPN and 2 stops it in these tests.
     */
    private Intent command(int command) {
        return new Intent(app, PrivateVpnService.class).putExtra("SERVICE_COMMAND", command);
    }
}
