/*
 * Callback for traffic samples; the rates arrive as ready-made strings and the elapsed time as a
 * long.
 */
package observers;

/**
 * Told the traffic rates each time TimerService's monitor samples them: download and upload in
 * KB/s, and the milliseconds the monitor has run.
 */
public interface SpeedListener {
    void onSpeed(String download, String upload, long elapsed);
}
