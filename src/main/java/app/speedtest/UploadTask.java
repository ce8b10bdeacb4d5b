/*
 * run fills one 256 KiB chunk with random bytes once. Until DownloadTask.TEST_MILLIS has passed,
 * each round posts that chunk in a new request. Bytes are counted as each 16 KiB slice is written,
 * and the count feeds a DownloadTask.Window. An IOException ends the test early; averageSpeed and
 * finished are set either way.
 */
package app.speedtest;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

/**
 * Upload speed test: posts chunks of random bytes to url again and again for
 * DownloadTask.TEST_MILLIS. Speeds are in Mbit/s: currentSpeed() over the last moments while it
 * runs, averageSpeed over the whole test once finished (0 when nothing went).
 */
public final class UploadTask extends Thread {
    public final String url;
    public volatile double averageSpeed;
    public volatile boolean finished;
    private volatile double current;

    public UploadTask(String url) {
        this.url = url;
    }

    public double currentSpeed() {
        return current;
    }

    @Override
    public void run() {
        long start = System.nanoTime();
        long total = 0;
        DownloadTask.Window window = new DownloadTask.Window();
        // 262144 is 16 slices of 16384, so the writing loop covers the chunk exactly, with no
        // partial slice.
        byte[] chunk = new byte[262144];
        new Random().nextBytes(chunk);
        try {
            while (System.nanoTime() - start < DownloadTask.TEST_MILLIS * 1000000L) {
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                // Fixed-length streaming sends the body as it is written instead of buffering it
                // all first, so the counted bytes follow what is sent.
                connection.setFixedLengthStreamingMode(chunk.length);
                try (OutputStream out = connection.getOutputStream()) {
                    for (int off = 0; off < chunk.length; off += 16384) {
                        out.write(chunk, off, 16384);
                        total += 16384;
                        current = window.add(16384);
                    }
                }
                // The response is read to its end and dropped, so each request completes before
                // the next round starts.
                try (InputStream in = connection.getInputStream()) {
                    while (in.read() >= 0) {
                    }
                } finally {
                    connection.disconnect();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        averageSpeed = DownloadTask.Window.mbps(total, System.nanoTime() - start);
        finished = true;
    }
}
