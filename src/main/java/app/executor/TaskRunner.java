package app.executor;

import android.graphics.Color;
import android.location.Location;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;


import app.chart.ChartEntry;
import app.chart.ChartSeries;
import app.chart.ChartStyle;
import app.layout.ChartLayoutUpdater;
import tunnel.Protocol;
import app.room.ServerDao;
import app.server.ServerHolder;
import app.speed.SpeedTestTask;
import app.speedtest.DownloadTask;
import app.speedtest.UploadTask;
import app.ui.ChartUpdater;
import app.ui.HostLocationUpdater;
import app.ui.SpeedResultUpdater;
import app.ui.SpeedTestClickListener;
import app.ui.SpeedTestStateUpdater;
import app.ui.SpeedTestTextUpdater;
import log.AppLog;

import free.vpn.filter.unblock.proxy.hotspot.fastvpn.R;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.activity.SpeedTestActivity;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.connection.PrivateVpnService;
import free.vpn.filter.unblock.proxy.hotspot.fastvpn.entity.ServerData;
import util.Checks;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InterruptedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.nio.channels.ClosedSelectorException;
import java.nio.channels.NotYetConnectedException;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Callable;

import kotlin.sequences.Sequence;

/**
 * One Runnable for many small jobs; kind picks the branch in run() and decides how owner and
 * payload are cast.
 */
public final class TaskRunner implements Runnable {
    public final int kind;
    public final Object owner;

    public Object payload;

    /**
     * Same fields as the next constructor, but kind comes last there and first here; check which
     * one a call site uses.
     */
    public TaskRunner(Object payload, Object owner, int kind) {
        this.kind = kind;
        this.payload = payload;
        this.owner = owner;
    }

    public TaskRunner(int kind, Object owner, Object payload) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * Speed-test job (kind 8); payload stays null because that branch only uses the listener.
     */
    public TaskRunner(SpeedTestClickListener listener) {
        this.kind = 8;
        this.owner = listener;
    }

    @Override
    public final void run() {
        Object owner = this.owner;
        Object payload = this.payload;
        switch (this.kind) {
            case 0:
                // run the task at background thread priority
                try {
                    // If changing the priority throws, the task still runs at the current
                    // priority.
                    android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
                } catch (Throwable ignored) {
                }
                ((Runnable) payload).run();
                return;
            case 4:
                return;
            case 7:
                runWithThreadName();
                return;
            case 8: {
                SpeedTestClickListener listener = (SpeedTestClickListener) owner;
                listener.activity.runOnUiThread(new SpeedTestStateUpdater(this, 1));
                // 300 polls 100 ms apart give the task about 30 seconds to become ready before
                // timing out.
                int attempts = 300;
                while (true) {
                    SpeedTestTask task = listener.activity.speedTestTask;
                    if (task.ready) {
                        HashMap addresses = task.addresses;
                        HashMap locations = task.locations;
                        double latitude = task.latitude;
                        double longitude = task.longitude;
                        // Starting bound in metres, the unit distanceTo returns; a server wins
                        // only if it is closer. If none is, bestKey stays 0 and bestDistance 0.0.
                        double minDistance = 1.9349458E7d;
                        double bestDistance = 0.0d;
                        int bestKey = 0;
                        // pick the nearest server that is not excluded
                        for (Integer key : (Set<Integer>) addresses.keySet()) {
                            int keyValue = key;
                            // Servers whose sixth location field is in pingResults are skipped.
                            if (!listener.activity.pingResults.contains(((List) locations.get(keyValue)).get(5))) {
                                Location source = new Location("Source");
                                source.setLatitude(latitude);
                                source.setLongitude(longitude);
                                List serverLocation = (List) locations.get(keyValue);
                                Location dest = new Location("Dest");
                                // Location lists hold latitude at index 0 and longitude at index 1
                                // as strings; a non-numeric value throws NumberFormatException.
                                dest.setLatitude(Double.parseDouble((String) serverLocation.get(0)));
                                dest.setLongitude(Double.parseDouble((String) serverLocation.get(1)));
                                double distance = source.distanceTo(dest);
                                if (minDistance > distance) {
                                    minDistance = distance;
                                    bestDistance = minDistance;
                                    bestKey = keyValue;
                                }
                            }
                        }
                        String uploadAddress = (String) addresses.get(bestKey);
                        String logLine = "uploadAddr " + uploadAddress;
                        if (logLine != null) {
                            AppLog.log(logLine);
                        }
                        List nearest = (List) locations.get(bestKey);
                        if (nearest != null) {
                            listener.activity.runOnUiThread(new HostLocationUpdater(this, nearest, bestDistance));
                            // The three charts are built the same way; only the ping chart shows
                            // grid and labels. Backgrounds have alpha 0, so they are fully
                            // transparent.
                            LinearLayout pingChart = (LinearLayout) listener.activity.findViewById(R.id.chartPing);
                            ChartSeries pingSeries = new ChartSeries();
                            ChartEntry pingEntry = new ChartEntry();
                            pingEntry.color = Color.parseColor("#4d5a6a");
                            pingSeries.entries.add(pingEntry);
                            pingSeries.filled = false;
                            pingSeries.visible = false;
                            pingSeries.lineColor = Color.parseColor("#4d5a6a");
                            pingSeries.lineWidth = 5.0f;
                            ChartStyle pingStyle = new ChartStyle();
                            pingStyle.startOffset = 0;
                            pingStyle.endOffset = 0;
                            pingStyle.gridColor = Color.parseColor("#647488");
                            pingStyle.axisColor = Color.parseColor("#2F3C4C");
                            pingStyle.showGrid = true;
                            pingStyle.showLabels = true;
                            pingStyle.animated = false;
                            pingStyle.backgroundColor = Color.argb(0, 255, 0, 0);
                            pingStyle.series.add(pingSeries);
                            LinearLayout downloadChart = (LinearLayout) listener.activity.findViewById(R.id.chartDownload);
                            ChartSeries downloadSeries = new ChartSeries();
                            ChartEntry downloadEntry = new ChartEntry();
                            downloadEntry.color = Color.parseColor("#4d5a6a");
                            downloadSeries.entries.add(downloadEntry);
                            downloadSeries.filled = false;
                            downloadSeries.lineColor = Color.parseColor("#4d5a6a");
                            downloadSeries.visible = false;
                            downloadSeries.lineWidth = 5.0f;
                            ChartStyle downloadStyle = new ChartStyle();
                            downloadStyle.startOffset = 0;
                            downloadStyle.endOffset = 0;
                            downloadStyle.gridColor = Color.parseColor("#647488");
                            downloadStyle.axisColor = Color.parseColor("#2F3C4C");
                            downloadStyle.showGrid = false;
                            downloadStyle.showLabels = false;
                            downloadStyle.animated = false;
                            downloadStyle.backgroundColor = Color.argb(0, 255, 0, 0);
                            downloadStyle.series.add(downloadSeries);
                            LinearLayout uploadChart = (LinearLayout) listener.activity.findViewById(R.id.chartUpload);
                            ChartSeries uploadSeries = new ChartSeries();
                            ChartEntry uploadEntry = new ChartEntry();
                            uploadEntry.color = Color.parseColor("#4d5a6a");
                            uploadSeries.entries.add(uploadEntry);
                            uploadSeries.filled = false;
                            uploadSeries.lineColor = Color.parseColor("#4d5a6a");
                            uploadSeries.visible = false;
                            uploadSeries.lineWidth = 5.0f;
                            ChartStyle uploadStyle = new ChartStyle();
                            uploadStyle.startOffset = 0;
                            uploadStyle.endOffset = 0;
                            uploadStyle.gridColor = Color.parseColor("#647488");
                            uploadStyle.axisColor = Color.parseColor("#2F3C4C");
                            uploadStyle.showGrid = false;
                            uploadStyle.showLabels = false;
                            uploadStyle.animated = false;
                            uploadStyle.backgroundColor = Color.argb(0, 255, 0, 0);
                            uploadStyle.series.add(uploadSeries);
                            listener.activity.runOnUiThread(new ChartLayoutUpdater(this, downloadChart, pingChart, uploadChart));
                            // ping: five requests to the chosen server, their times drawn in the ping
                            // chart and their mean shown in milliseconds
                            ArrayList<Double> pingTimes = new ArrayList<>();
                            double pingSum = 0.0d;
                            for (int n = 0; n < 5; n++) {
                                pingTimes.add(SpeedTestTask.ping(uploadAddress));
                                pingSum += pingTimes.get(n);
                                listener.activity.runOnUiThread(new ChartUpdater(this, pingTimes, pingStyle, pingChart, 1));
                            }
                            double pingMean = pingSum / 5;
                            listener.activity.runOnUiThread(() -> listener.activity.pingTextView.setText(listener.format.format(pingMean)));
                            ArrayList<Double> downloadSpeeds = new ArrayList<>();
                            ArrayList<Double> uploadSpeeds = new ArrayList<>();
                            Boolean downloadStarted = Boolean.FALSE;
                            DownloadTask downloadTask = new DownloadTask(uploadAddress.replace(uploadAddress.split("/")[uploadAddress.split("/").length - 1], ""));
                            UploadTask uploadTask = new UploadTask(uploadAddress);
                            Boolean uploadStarted = downloadStarted;
                            Boolean downloadFinished = uploadStarted;
                            Boolean uploadFinished = downloadFinished;
                            // the download runs first, the upload starts once the download has finished
                            while (true) {
                                if (!downloadStarted.booleanValue()) {
                                    downloadTask.start();
                                    downloadStarted = Boolean.TRUE;
                                }
                                // The finished flags are refreshed only at the end of each pass,
                                // so the upload starts one 100 ms tick after the download is seen
                                // finished.
                                if (downloadFinished.booleanValue() && !uploadStarted.booleanValue()) {
                                    uploadTask.start();
                                    uploadStarted = Boolean.TRUE;
                                }
                                if (downloadFinished.booleanValue()) {
                                    double averageSpeed = downloadTask.averageSpeed;
                                    double rounded = 0.0d;
                                    try {
                                        // Rounds to two places, e.g. 3.14159 becomes 3.14.
                                        // BigDecimal rejects NaN and infinity, so rounded then
                                        // stays 0.
                                        rounded = new BigDecimal(averageSpeed).setScale(2, RoundingMode.HALF_UP).doubleValue();
                                    } catch (Exception ignored) {
                                    }
                                    // Shown only when the rounded average is nonzero. This repeats
                                    // on every tick once the download is done.
                                    if (rounded != 0.0d) {
                                        listener.activity.runOnUiThread(new SpeedTestTextUpdater(this, downloadTask, 0));
                                    }
                                } else {
                                    // While the download runs, each tick records the live speed
                                    // for the chart and moves the gauge to it.
                                    double currentSpeed = downloadTask.currentSpeed;
                                    downloadSpeeds.add(Double.valueOf(currentSpeed));
                                    SpeedTestActivity.lastProgress = SpeedTestActivity.speedToAngle(currentSpeed);
                                    listener.activity.runOnUiThread(new SpeedTestTextUpdater(this, downloadTask, 1));
                                    SpeedTestActivity.maxProgress = SpeedTestActivity.lastProgress;
                                    listener.activity.runOnUiThread(new ChartUpdater(this, downloadSpeeds, downloadStyle, downloadChart, 1));
                                }
                                if (downloadFinished.booleanValue()) {
                                    if (uploadFinished.booleanValue()) {
                                        double averageSpeed = uploadTask.averageSpeed;
                                        double rounded = 0.0d;
                                        try {
                                            rounded = new BigDecimal(averageSpeed).setScale(2, RoundingMode.HALF_UP).doubleValue();
                                        } catch (Exception ignored) {
                                        }
                                        if (rounded != 0.0d) {
                                            listener.activity.runOnUiThread(new SpeedResultUpdater(this, uploadTask, 1));
                                        }
                                    } else {
                                        double currentSpeed = uploadTask.currentSpeed();
                                        uploadSpeeds.add(Double.valueOf(currentSpeed));
                                        SpeedTestActivity.lastProgress = SpeedTestActivity.speedToAngle(currentSpeed);
                                        listener.activity.runOnUiThread(new SpeedResultUpdater(this, uploadTask, 0));
                                        SpeedTestActivity.maxProgress = SpeedTestActivity.lastProgress;
                                        listener.activity.runOnUiThread(new ChartUpdater(this, uploadSpeeds, uploadStyle, uploadChart, 0));
                                    }
                                }
                                if (downloadFinished.booleanValue() && uploadTask.finished) {
                                    listener.activity.runOnUiThread(new SpeedTestStateUpdater(this, 0));
                                    break;
                                }
                                if (downloadTask.finished) {
                                    downloadFinished = Boolean.TRUE;
                                }
                                if (uploadTask.finished) {
                                    uploadFinished = Boolean.TRUE;
                                }
                                try {
                                    // 100 ms between polls of both tasks.
                                    Thread.sleep(100L);
                                } catch (InterruptedException ignored) {
                                }
                            }
                        } else {
                            // No location entry for the chosen key: report state 3 and stop
                            // without testing.
                            listener.activity.runOnUiThread(new SpeedTestStateUpdater(this, 3));
                        }
                        return;
                    }
                    attempts--;
                    try {
                        Thread.sleep(100L);
                    } catch (InterruptedException ignored) {
                    }
                    // When the attempts run out, report state 2 and clear the activity's task
                    // reference.
                    if (attempts <= 0) {
                        listener.activity.runOnUiThread(new SpeedTestStateUpdater(this, 2));
                        listener.activity.speedTestTask = null;
                        return;
                    }
                }
            }
            case 9: {
                // Each read takes at most 1400 bytes; a read of 0 or less ends this reader.
                byte[] packet = new byte[1400];
                PrivateVpnService service = (PrivateVpnService) owner;
                FileInputStream fileInputStream = (FileInputStream) payload;
                while (service.running) {
                    try {
                        int read = fileInputStream.read(packet, 0, 1400);
                        if (read <= 0) {
                            return;
                        }
                        // TCP packets are sent behind an HTTP-style request head whose
                        // Content-Length is the packet size.
                        if (service.protocol == Protocol.PROTOCOL_TCP) {
                            String header = PrivateVpnService.digestDigits(service, Arrays.copyOfRange(packet, 0, read));
                            String requestHead = "POST /login HTTP/1.1\r\nHost: bing.com\r\n";
                            ServerData current = ServerHolder.serverData;
                            // A non-empty head from the server list replaces the default one.
                            if (current != null && !TextUtils.isEmpty(current.getPh_string())) {
                                requestHead = ServerHolder.serverData.getPh_string();
                            }
                            // The head is joined after formatting, so a '%' in it is sent as it is.
                            String request = requestHead + String.format(Locale.ENGLISH,
                                    "Content-Length: %d\r\nAccess-Control-Max-Age: %s\r\n\r\n",
                                    Integer.valueOf(read), header);
                            // Buffer holds the encoded head plus the packet, e.g. a 60-byte head
                            // and a 100-byte packet allocate 160 bytes.
                            int length = request.getBytes().length + read;
                            ByteBuffer buffer = ByteBuffer.allocate(length);
                            buffer.put(request.getBytes());
                            buffer.put(packet, 0, read);
                            buffer.flip();
                            // write may send only part of the buffer, so this loops until every
                            // byte is out, pausing 1 ms between tries.
                            while (length > 0) {
                                // String literals are interned, so every block that synchronizes
                                // on "tcp_lock" shares this one monitor.
                                synchronized ("tcp_lock") {
                                    length -= service.tcpChannel.write(buffer);
                                }
                                try {
                                    Thread.sleep(1L);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            PrivateVpnService.totalBytes += request.length() + read;
                            continue;
                        }
                        // Packets for any protocol other than TCP or UDP are read and dropped.
                        if (service.protocol != Protocol.PROTOCOL_UDP) {
                            continue;
                        }
                        byte[] encapsulated = PrivateVpnService.padPacket(service, packet, read);
                        PrivateVpnService.totalBytes += encapsulated.length;
                        synchronized ("udp_lock") {
                            // UDP forwarding is not available here and always fails with a NullPointerException
                            throw null;
                        }
                    } catch (InterruptedIOException e) {
                        // An interrupted read is logged, and reading continues while the service
                        // runs.
                        e.printStackTrace();
                    } catch (ClosedSelectorException | IOException | NotYetConnectedException e) {
                        // Any other I/O or channel error ends this reader.
                        e.printStackTrace();
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Runs the owner's queued task lists only when this runner is the registered pending one;
     * otherwise returns at once.
     */
    public final void drain() {
        ServerDao dao = (ServerDao) this.owner;
        List list;
        synchronized (dao.statements) {
            if (!Checks.areEqual((TaskRunner) dao.pending, this)) {
                return;
            }
            List pendingList = (List) dao.tracker;
            if (pendingList == null) {
                return;
            }
            list = pendingList;
            // Taking the list and clearing tracker under the lock makes tasks added later go into
            // a fresh list.
            dao.tracker = null;
        }
        boolean running = true;
        // Keeps draining lists that arrive while running. pending is cleared only when none are
        // left, and always under dao.statements.
        while (running) {
            if (list != null) {
                try {
                    for (Runnable runnable : (List<Runnable>) list) {
                        try {
                            runnable.run();
                        } catch (RuntimeException ignored) {
                            // a failing task does not stop the remaining ones
                        }
                    }
                } catch (Throwable t) {
                    // An Error or other non-RuntimeException clears pending before rethrowing, so
                    // this runner no longer counts as the pending one.
                    synchronized (dao.statements) {
                        dao.pending = null;
                    }
                    throw t;
                }
            }
            synchronized (dao.statements) {
                List next = (List) dao.tracker;
                if (next != null) {
                    list = next;
                    dao.tracker = null;
                } else {
                    dao.pending = null;
                    running = false;
                }
            }
        }
    }

    /**
     * Renames the thread using the payload string while draining; finally restores the old name
     * even if drain throws.
     */
    public final void runWithThreadName() {
        String name = Thread.currentThread().getName();
        Thread.currentThread().setName(new StringBuilder(name).append("-").append((String) this.payload).toString());
        try {
            drain();
        } finally {
            Thread.currentThread().setName(name);
        }
    }
}
