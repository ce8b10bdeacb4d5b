/*
 * run loops on its own thread. Each round opens a fresh connection and reads the file to its end,
 * until two seconds have passed; a round already begun finishes past that mark. Every read feeds
 * Window, whose rate becomes currentSpeed, and the total byte count gives averageSpeed. An
 * IOException ends the test early. averageSpeed and finished are still set, so a waiter sees
 * finished after a failure of that kind too.
 */
package app.speedtest;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Download speed test: fetches baseUrl + "random.bin" again and again for TEST_MILLIS. Speeds are
 * in Mbit/s: currentSpeed over the last moments while it runs, averageSpeed over the whole test
 * once finished (0 when nothing came).
 */
public final class DownloadTask extends Thread {
    /**
     * UploadTask uses the same length for its test.
     */
    public static final long TEST_MILLIS = 2000;
    public final String baseUrl;
    public volatile double currentSpeed;
    public volatile double averageSpeed;
    public volatile boolean finished;

    public DownloadTask(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    @Override
    public void run() {
        long start = System.nanoTime();
        long total = 0;
        Window window = new Window();
        byte[] buffer = new byte[16384];
        try {
            while (System.nanoTime() - start < TEST_MILLIS * 1000000L) {
                HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "random.bin").openConnection();
                connection.setConnectTimeout(5000);
                connection.setReadTimeout(5000);
                try (InputStream in = connection.getInputStream()) {
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        total += n;
                        currentSpeed = window.add(n);
                    }
                } finally {
                    connection.disconnect();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        averageSpeed = Window.mbps(total, System.nanoTime() - start);
        finished = true;
    }

    /**
     * Bytes over the last quarter second or so, as a rate.
     */
    static final class Window {
        long start = System.nanoTime();
        long bytes;
        double rate;

        double add(long n) {
            bytes += n;
            long elapsed = System.nanoTime() - start;
            // 250,000,000 ns is a quarter second. The rate holds steady between updates and stays
            // 0 until the first quarter second ends.
            if (elapsed >= 250000000L) {
                rate = mbps(bytes, elapsed);
                start = System.nanoTime();
                bytes = 0;
            }
            return rate;
        }

        static double mbps(long bytes, long nanos) {
            // Converts bytes to megabits and divides by seconds. For example, 1,000,000 bytes in
            // 500,000,000 ns gives 8 / 0.5 = 16 Mbit/s. A duration of zero or less gives 0.
            return nanos <= 0 ? 0 : bytes * 8 / 1e6 / (nanos / 1e9);
        }
    }
}
