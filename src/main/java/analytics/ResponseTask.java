/*
 * Writes a warning log entry for a report whose answer was not a success, naming the request, its
 * URL, the code and the body.
 */
package analytics;

import android.util.Log;

import log.AnalyticsLog;
import report.ReportCallback;

/**
 * Logs an answer other than 200 to a report, with its body. kind is not read (1 is the one
 * queued).
 */
public final class ResponseTask extends SafeRunnable {
    public final int code;
    public final ReportCallback handler;
    public final String body;
    public final int kind;

    public ResponseTask(int code, ReportCallback handler, String body, int kind) {
        this.code = code;
        this.handler = handler;
        this.body = body;
        this.kind = kind;
    }

    @Override
    public void safeRun() {
        // requestId and url are read from the callback when the task runs, not when it is created.
        AnalyticsLog.log(Log.WARN, "Report " + handler.requestId + " to " + handler.url + " answered " + code + ": " + body);
    }
}
