/*
 * Runs an Android VPN service that carries device packets over one TCP connection framed as
 * HTTP-style messages. onStartCommand starts or stops the work based on an intent extra. connect
 * opens a non-blocking channel on the shared selector and performs a request/response handshake
 * that yields two session numbers and a salt length, leaving any extra received bytes in buffer.
 * readLoop then drains the same channel, strips each header and writes every body of
 * Content-Length bytes to the tun interface. The volatile flags stopped and running let lifecycle
 * callbacks and closeAll end both loops from other threads; selector, buffer and tunInterface must
 * exist before connect and readLoop run. Static helpers pad and split outgoing payloads with
 * random bytes and derive short digit strings from MD5 digests.
 */
package free.vpn.filter.unblock.proxy.hotspot.fastvpn.connection;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.VpnService;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelFileDescriptor;
import android.text.TextUtils;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;

import analytics.ServerConfig;

import startup.AdsInitializer;
import tunnel.TunnelManager;
import tunnel.TunnelTask;
import tunnel.Protocol;

import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.channels.SelectionKey;
import java.nio.channels.Selector;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Iterator;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.server.ServerHolder;

public class PrivateVpnService extends VpnService {

    // Random source for packet padding
    public final Random random = new Random();

    /**
     * Command values are read from the "SERVICE_COMMAND" int extra in onStartCommand. A missing
     * extra defaults to START, but only when the extra key is present at all.
     */
    public static int SERVICE_COMMAND_START = 1;
    public static int SERVICE_COMMAND_STOP = 2;
    public Selector selector;
    public SocketChannel tcpChannel;

    /**
     * connect fills these from the first three comma-separated numbers in the handshake body.
     * saltLength later sets how many random filler bytes padPacket inserts after the 4-byte prefix
     * length.
     */
    public int sessionA, sessionB, saltLength;
    public ParcelFileDescriptor tunInterface;
    public ServerConfig server;
    /**
     * Holds received stream bytes that have not yet been consumed; bufferLength counts the valid
     * bytes starting at index 0. connect seeds it with leftovers from the handshake, and readLoop
     * appends to it and shifts consumed frames out.
     */
    public byte[] buffer;
    public int bufferLength;
    public static long startedAt;
    public static long totalBytes;
    /**
     * running means readLoop is active and is cleared by closeAll or by stream errors. stopped is
     * the external stop request that onStartCommand, onDestroy and onRevoke set to end both
     * connect and readLoop.
     */
    public volatile boolean running = false;
    public final int listenPort = 8400;

    public Protocol protocol = Protocol.PROTOCOL_TCP;

    public volatile boolean stopped = true;
    public Handler handler;
    public static int status;

    public final TunnelTask tunnelTask = new TunnelTask(this, 1);
    public Thread worker;


    public PrivateVpnService() {

    }

    /**
     * Closing the tun descriptor first and then waking the selector before closing it makes a
     * readLoop blocked in select return promptly and see running as false. Any IOException stops
     * the remaining steps, so a failure closing the tun leaves the selector and channel open.
     */
    public final void closeAll() {
        try {
            if (tunInterface != null) tunInterface.close();
            running = false;
            if (selector != null && selector.isOpen()) {
                selector.wakeup();
                selector.close();
            }
            if (tcpChannel != null) tcpChannel.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * On Android O and later a service started in the foreground must call startForeground soon
     * after starting, so onCreate and every onStartCommand call this. Older versions skip the
     * notification entirely.
     */
    public final void startForegroundNotification() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AdsInitializer.prepareNotificationChannel();
            startForeground(1,
                    new Notification.Builder(this, AdsInitializer.CHANNEL_ID).setSmallIcon(R.mipmap.ic_launcher)
                            .setWhen(System.currentTimeMillis()).setContentText("Fast vpn is working").build());
        }
    }

    /**
     * Parses the TCP stream as a sequence of frames, each an ASCII header ending in CRLFCRLF
     * followed by a body whose size comes from the header's Content-Length. contentLength persists
     * across reads, so a body split over several reads is finished later. For example, a buffer
     * starting "HTTP/1.1 200 OK\r\nContent-Length: 3\r\n\r\nabc" has headerEnd 34, so 38 header
     * bytes are dropped, and then the 3 bytes "abc" are written to the tun interface.
     */
    public final void readLoop() {
        try {
            Pattern pattern = Pattern.compile("Content-Length: (\\d+)");
            ByteBuffer byteBuffer = ByteBuffer.allocate(5600);
            int contentLength = 0;
            FileOutputStream fileOutputStream = new FileOutputStream(tunInterface.getFileDescriptor());
            running = true;
            while (running) {
                // The one-second timeout lets the loop recheck running and stopped even when no
                // data arrives.
                selector.select(1000);
                if (running && !stopped) {
                    Iterator<SelectionKey> keyIterator = selector.selectedKeys().iterator();
                    while (keyIterator.hasNext()) {
                        SelectionKey key = keyIterator.next();

                        if (key.attachment() == Protocol.PROTOCOL_TCP && key.isReadable()) {
                            int space = buffer.length - bufferLength;
                            // With no free space left, buffer already holds data that cannot form
                            // a complete frame, so the loop gives up instead of overwriting it.
                            if (space <= 0) {
                                running = false;
                                break;
                            }
                            // The read is limited to the free space in buffer so the later
                            // arraycopy at bufferLength cannot overrun it.
                            byteBuffer.limit(Math.min(byteBuffer.capacity(), space));
                            int bytesRead;
                            // String literals are interned, so this lock is shared with any other
                            // code that synchronizes on the same literal.
                            synchronized ("tcp_lock") {
                                bytesRead = tcpChannel.read(byteBuffer);
                            }
                            if (bytesRead == -1) {
                                running = false;
                                break;
                            }

                            if (bytesRead > 0) {
                                System.arraycopy(byteBuffer.array(), 0, buffer, bufferLength, bytesRead);
                                byteBuffer.clear();
                                bufferLength += bytesRead;
                                boolean needMoreData = true;
                                // Repeats while progress is made, so several complete frames that
                                // arrive in one read are all written before the next select.
                                while (needMoreData) {
                                    needMoreData = false;
                                    if (contentLength == 0) {
                                        String content = new String(buffer, 0, bufferLength, StandardCharsets.US_ASCII);
                                        int headerEnd = content.indexOf("\r\n\r\n");
                                        if (headerEnd >= 0) {
                                            String header = new String(buffer, 0, headerEnd);
                                            Matcher matcher = pattern.matcher(header);
                                            if (matcher.find()) {
                                                // boundedLength caps the body at buffer.length, so a
                                                // full frame can always fit. A larger or overly long
                                                // value makes the result negative and stops the
                                                // loop.
                                                contentLength = boundedLength(matcher.group(1), buffer.length);
                                                if (contentLength < 0) {
                                                    running = false;
                                                    break;
                                                }
                                            }

                                            // A header without Content-Length is still removed
                                            // here, but contentLength stays 0 and the next header
                                            // is parsed from the remaining bytes.
                                            bufferLength -= headerEnd + 4;
                                            System.arraycopy(buffer, headerEnd + 4, buffer, 0, bufferLength);

                                            needMoreData = true;
                                        }
                                    }
                                    if (contentLength > 0 && bufferLength >= contentLength) {
                                        fileOutputStream.write(buffer, 0, contentLength);

                                        bufferLength -= contentLength;
                                        System.arraycopy(buffer, contentLength, buffer, 0, bufferLength);

                                        contentLength = 0;
                                        needMoreData = true;
                                    }
                                }
                                if (!running) {
                                    break;
                                }
                            }
                        } else {
                            if (key.attachment() == Protocol.PROTOCOL_UDP && key.isReadable()) {

                                synchronized ("udp_lock") {
                                    throw null;
                                }

                            }
                        }

                        keyIterator.remove();
                    }
                } else {
                    break;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }


    @Override
    public final void onCreate() {
        super.onCreate();

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            AdsInitializer.prepareNotificationChannel();
            NotificationChannel notificationChannel = AdsInitializer.createNotificationChannel();
            NotificationManager notificationManager =
                    (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(notificationChannel);
        }
        handler = new Handler(Looper.getMainLooper());
        TunnelManager.getInstance().state = status;
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        startForegroundNotification();
    }
    /**
     * Returns true only after a connection within about five seconds (50 selects of 100 ms), a
     * reply body containing three comma-separated numbers with the first two nonzero, and a second
     * request being sent. The hello request is the configured cf_string, when present, or a
     * built-in request line. It ends with a gzip header, and the follow-up request uses a deflate
     * header instead.
     */
    public final boolean connect() throws IOException {

        String hello;
        if (ServerHolder.serverData != null && !TextUtils.isEmpty(ServerHolder.serverData.getCf_string())) {
            hello = ServerHolder.serverData.getCf_string();
        } else {
            hello = "GET /index HTTP/1.1\r\nHost: bing.com\r\n";
        }
        String deflate = hello + "Accept-Encoding: deflate\r\n\r\n";
        hello = hello + "Accept-Encoding: gzip\r\n\r\n";

        boolean connected = false;

        SocketChannel socketChannel = SocketChannel.open();
        socketChannel.configureBlocking(false);
        socketChannel.register(selector, SelectionKey.OP_CONNECT);
        socketChannel.connect(new InetSocketAddress(server.host, server.port));
        int connectTimeoutCount = 0;
        while (true) {
            if (++connectTimeoutCount <= 50) {
                selector.select(100);
                if (stopped) {
                    break;
                }
                Iterator<SelectionKey> keyIterator = selector.selectedKeys().iterator();
                while (keyIterator.hasNext()) {
                    SelectionKey key = keyIterator.next();
                    if (key.isConnectable()) {
                        SocketChannel channel = (SocketChannel) key.channel();
                        boolean finishConnected = false;
                        try {
                            finishConnected = channel.finishConnect();
                        } catch (IOException e) {
                            channel.close();
                        }
                        if (finishConnected) {
                            tcpChannel = channel;
                            // VpnService.protect keeps this socket's own traffic out of the
                            // tunnel, which avoids routing the tunnel through itself.
                            protect(tcpChannel.socket());
                            connected = true;
                            break;
                        }
                    }
                    keyIterator.remove();
                }
                if (connected) {
                    break;
                }
            } else {
                break;
            }
        }
        if (connected) {
            tcpChannel.write(ByteBuffer.wrap(hello.getBytes()));
            // The attachment is what readLoop checks to route readable keys to the TCP branch.
            tcpChannel.register(selector, SelectionKey.OP_READ).attach(Protocol.PROTOCOL_TCP);
            int contentLength = 0;
            boolean validResponse = false;
            String responseBuffer = "";
            ByteBuffer byteBuffer = ByteBuffer.allocate(2800);
            while (true) {
                selector.select(100);
                selector.selectedKeys().clear();
                if (stopped) break;
                int readBytes = tcpChannel.read(byteBuffer);
                if (readBytes == -1) break;
                // ISO-8859-1 maps each byte to one char, so string lengths equal byte counts and
                // getBytes with the same charset restores the original bytes for the copy into
                // buffer.
                String chunk = new String(byteBuffer.array(), 0, readBytes, StandardCharsets.ISO_8859_1);
                byteBuffer.clear();
                responseBuffer += chunk;

                if (contentLength == 0) {
                    int headerEnd = responseBuffer.indexOf("\r\n\r\n");
                    if (headerEnd >= 0) {
                        String header = responseBuffer.substring(0, headerEnd);
                        Matcher matcher = Pattern.compile("Content-Length: (\\d+)").matcher(header);
                        if (matcher.find()) {
                            contentLength = Integer.parseInt(matcher.group(1));
                            responseBuffer = responseBuffer.substring(headerEnd + 4);
                        }
                    }
                }
                // Body bytes beyond contentLength already belong to the tunneled stream. They are
                // copied to the start of buffer, and bufferLength is set to their count so
                // readLoop continues from there.
                if (responseBuffer.length() >= contentLength && contentLength > 0) {
                    String contentPart = responseBuffer.substring(0, contentLength);
                    Matcher numbersMatcher = Pattern.compile("(\\d+),(\\d+),(\\d+)").matcher(contentPart);
                    if (numbersMatcher.find()) {
                        sessionA = Integer.parseInt(numbersMatcher.group(1));
                        sessionB = Integer.parseInt(numbersMatcher.group(2));
                        saltLength = Integer.parseInt(numbersMatcher.group(3));
                    }
                    // sessionA and sessionB are only assigned, never reset, so a body without the
                    // three numbers leaves them at their previous values.
                    if (sessionA != 0 && sessionB != 0) {
                        if (responseBuffer.length() > contentLength) {
                            byte[] afterHeaderBytes = responseBuffer.getBytes(StandardCharsets.ISO_8859_1);
                            System.arraycopy(afterHeaderBytes, contentLength, buffer, 0, responseBuffer.length() - contentLength);
                        }
                        bufferLength = responseBuffer.length() - contentLength;
                        validResponse = true;
                    }
                    break;
                }
            }
            if (validResponse) {
                tcpChannel.write(ByteBuffer.wrap(deflate.getBytes()));
                return true;
            }
            return false;
        }
        socketChannel.close();
        return false;
    }


    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        startForegroundNotification();
        // The foreground notification is refreshed before the command is handled. An intent
        // lacking the extra changes nothing else.
        if (intent != null && intent.hasExtra("SERVICE_COMMAND")) {
            int command = intent.getIntExtra("SERVICE_COMMAND", SERVICE_COMMAND_START);
            if (command != SERVICE_COMMAND_START) {
                if (command == SERVICE_COMMAND_STOP) {
                    stopped = true;
                    Handler handler = this.handler;
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    }
                    stopForeground(true);
                    closeAll();
                    // Closing happens before the new TunnelTask thread starts, so that task runs
                    // after the selector, channel and tun are already closed.
                    new Thread(new TunnelTask(this, 0)).start();
                }
            } else {
                stopped = false;
                TunnelManager.getInstance().state = 2;
                // The worker runs the shared tunnelTask created with code 1. Pending main-thread
                // callbacks are then cleared before AdStepRunnable with code 14 is posted to run
                // at once.
                this.worker = new Thread(this.tunnelTask);
                this.worker.start();
                handler.removeCallbacksAndMessages(null);
                handler.postDelayed(new androidx.constraintlayout.helper.widget.AdStepRunnable(this, 14), 0L);
            }
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onDestroy() {
        stopped = true;
        closeAll();
        super.onDestroy();
    }

    @Override
    public final void onRevoke() {
        stopped = true;
        closeAll();
        status = 0;
        TunnelManager.getInstance().state = 0;
        Handler handler = this.handler;
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
        stopForeground(true);
        super.onRevoke();
    }

    // Returns up to the first five decimal digits of the payload's MD5 hex digest, or "0" if there are none
    public static String digestDigits(PrivateVpnService service, byte[] payload) {
        try {
            service.getClass();
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(payload);
            StringBuilder sb = new StringBuilder();
            for (byte b : messageDigest.digest()) {
                String hex = Integer.toHexString(b & 0xFF);
                while (hex.length() < 2) {
                    hex = "0".concat(hex);
                }
                sb.append(hex);
            }
            String hexString = sb.toString();
            String digits = "";
            for (int i = 0; i != hexString.length(); ++i) {
                if (hexString.charAt(i) >= '0' && hexString.charAt(i) <= '9') {
                    digits = new StringBuilder(digits).append(hexString.charAt(i)).toString();
                }
            }
            if (digits.length() != 0) {
                return digits.length() <= 5 ? digits : digits.substring(0, 5);
            }
            return "0";
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Pad/split a packet: [prefixLen(4)] [random saltLength bytes] [prefix] [saltLen(4)] [salt] [remaining]
    public static byte[] padPacket(PrivateVpnService service, byte[] payload, int totalLength) {
        // Precondition: totalLength is at least 2, because nextInt requires a positive bound, and
        // payload holds at least totalLength bytes. prefixLen falls in 1..totalLength-1 and
        // saltLen in 1..20. For example, with totalLength 100, saltLength 10, prefixLen 30 and
        // saltLen 5, the result is 123 bytes: the prefix sits at 14..43, saltLen at 44..47, the
        // salt at 48..52 and the last 70 payload bytes at 53..122.
        Random random = service.random;
        int prefixLen = service.random.nextInt(totalLength - 1) + 1;
        int saltLen = random.nextInt(20) + 1;
        byte[] result = new byte[totalLength + 8 + service.saltLength + saltLen];

        // prefixLen header
        System.arraycopy(intToBytes(prefixLen), 0, result, 0, 4);

        // random filler of saltLength bytes
        byte[] filler = new byte[service.saltLength];
        random.nextBytes(filler);
        System.arraycopy(filler, 0, result, 4, service.saltLength);

        // Copy payload prefix part
        System.arraycopy(payload, 0, result, service.saltLength + 4, prefixLen);

        // saltLen header
        System.arraycopy(intToBytes(saltLen), 0, result, service.saltLength + 4 + prefixLen, 4);

        // salt
        byte[] salt = new byte[saltLen];
        random.nextBytes(salt);
        System.arraycopy(salt, 0, result, service.saltLength + 4 + prefixLen + 4, saltLen);

        // remaining payload
        System.arraycopy(payload, prefixLen, result, service.saltLength + 8 + prefixLen + saltLen, totalLength - prefixLen);

        return result;
    }

    // Convert int to 4-byte little-endian array
    public static byte[] intToBytes(int value) {
        // For example, 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}.
        return new byte[]{
                (byte) (value >> 0 & 0xFF),
                (byte) (value >> 8 & 0xFF),
                (byte) (value >> 16 & 0xFF),
                (byte) (value >> 24 & 0xFF)
        };
    }

    // Parses a decimal length, returning -1 if it exceeds max
    private static int boundedLength(String digits, int max) {
        // At most 9 digits is at most 999,999,999, which always fits in an int, so parseInt cannot
        // overflow.
        if (digits.length() > 9) {
            return -1;
        }
        int value = Integer.parseInt(digits);
        return value <= max ? value : -1;
    }

    // Rethrows any throwable, checked or not, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Type erasure makes this cast unchecked, so the original throwable propagates unchanged.
        // Callers write "throw sneakyThrow(th)" so the compiler sees a throw, although this method
        // never returns.
        throw (T) thrown;
    }


}
