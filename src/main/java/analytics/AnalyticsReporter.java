/*
 * A TaskQueue on the given executor, tagged with a name, that holds request outcomes in a map;
 * responses are only written to the log.
 */
package analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

import log.AnalyticsLog;

/**
 * Sends analytics reports and keeps each request id's last HTTP outcome (the code, or 0 for a
 * failure).
 */
public class AnalyticsReporter extends TaskQueue {
    public static final int NONE = 0;
    public final String tag;
    public final Map<String, Integer> outcomes = new HashMap<>();

    public AnalyticsReporter(ManagedExecutor executor, String tag) {
        super(executor);
        this.tag = tag;
    }

    /**
     * Static, so it reads no reporter state; the body is logged at DEBUG level exactly as given.
     */
    public static void handleResponse(String body) {
        AnalyticsLog.log(Log.DEBUG, "Analytics report response: " + body);
    }
}
