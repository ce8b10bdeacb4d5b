// Stand-in for the legacy raw-TCP VPN server (PrivateVpnService's remote end), on 127.0.0.1.
package standin;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Speaks the service's HTTP-dressed protocol: the first request of a connection is the handshake,
 * answered with the session numbers in the body ("a,b,c"); a request with a Content-Length carries
 * one tun packet as its body and is answered with one packet back (addresses swapped) as the body
 * of a response; other requests get no answer. With refuse set it turns the handshake away; with
 * waiting set it sends that packet, framed as an answer, in the same write as the session numbers,
 * as a server does that has tunnel data ready when the handshake ends.
 */
public final class RawTcpStandIn implements Closeable {
    public static final String SESSION = "7,9,4";
    private static final Pattern CONTENT_LENGTH = Pattern.compile("Content-Length: (\\d+)");

    public volatile boolean refuse;
    public volatile byte[] waiting;
    /**
     * Each request head a client sent, blank line included, in arrival order.
     */
    public final List<String> heads = new CopyOnWriteArrayList<>();
    /**
     * Each packet a client sent, in arrival order.
     */
    public final List<byte[]> packets = new CopyOnWriteArrayList<>();
    private final ServerSocket server;
    private volatile Socket client;

    public RawTcpStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread acceptor = new Thread(this::accept, "raw-tcp-stand-in");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    public int port() {
        return server.getLocalPort();
    }

    @Override
    public void close() throws IOException {
        server.close();
        Socket socket = client;
        if (socket != null) {
            socket.close();
        }
    }

    /**
     * One connection at a time, as the service keeps one.
     */
    private void accept() {
        while (!server.isClosed()) {
            try (Socket socket = server.accept()) {
                client = socket;
                serve(new DataInputStream(socket.getInputStream()), socket.getOutputStream());
            } catch (IOException e) {
                // the client went away, or the server was closed
            }
        }
    }

    private void serve(DataInputStream in, OutputStream out) throws IOException {
        if (readHead(in) == null) {
            return;
        }
        if (refuse) {
            out.write("HTTP/1.1 403 Forbidden\r\nContent-Length: 0\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            return;
        }
        byte[] session = SESSION.getBytes(StandardCharsets.US_ASCII);
        byte[] waiting = this.waiting;
        respond(out, waiting == null ? new byte[][]{session} : new byte[][]{session, waiting});
        for (String head = readHead(in); head != null; head = readHead(in)) {
            Matcher length = CONTENT_LENGTH.matcher(head);
            if (length.find()) {
                byte[] packet = new byte[Integer.parseInt(length.group(1))];
                in.readFully(packet);
                packets.add(packet);
                respond(out, TunnelStandIn.answer(packet));
            }
        }
    }

    /**
     * Reads up to and with the blank line that ends a head; null when the stream ends first.
     */
    private String readHead(DataInputStream in) throws IOException {
        StringBuilder head = new StringBuilder();
        while (head.length() < 4 || head.lastIndexOf("\r\n\r\n") != head.length() - 4) {
            int b = in.read();
            if (b < 0) {
                return null;
            }
            head.append((char) b);
        }
        heads.add(head.toString());
        return head.toString();
    }

    /**
     * Writes each body as one response, all in a single write.
     */
    private static void respond(OutputStream out, byte[]... bodies) throws IOException {
        ByteArrayOutputStream responses = new ByteArrayOutputStream();
        for (byte[] body : bodies) {
            responses.write(("HTTP/1.1 200 OK\r\nContent-Length: " + body.length + "\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
            responses.write(body);
        }
        out.write(responses.toByteArray());
        out.flush();
    }
}
