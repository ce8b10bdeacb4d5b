/*
 * Sends every slice to logcat with the same level and tag.
 */
package printing;

import android.util.Log;

/**
 * Prints to the Android log. Messages longer than the log's line limit go out in several pieces.
 */
public final class AndroidLogPrinter implements LogPrinter {
    public static final int MAX_CHUNK = 4000;

    @Override
    public void print(int logLevel, String tag, String msg) {
        // The start == 0 test makes an empty message print once, as an empty line. A
        // 9000-character message prints as 0–4000, 4000–8000 and 8000–9000.
        for (int start = 0; start < msg.length() || start == 0; start += MAX_CHUNK) {
            Log.println(logLevel, tag, msg.substring(start, Math.min(msg.length(), start + MAX_CHUNK)));
        }
    }
}
