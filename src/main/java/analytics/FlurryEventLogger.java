/*
 * Records custom analytics events through a single shared logger that hands each event to a task
 * queue on the executor returned for ExecutorKind.PUBLIC_API. The static initialized flag gates
 * every call to logEvent, and the shared instance is created lazily on first request. Each
 * accepted event is captured with its timestamps and a copy of its parameters and then enqueued
 * for later processing.
 */
package analytics;

import android.os.SystemClock;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import log.AnalyticsLog;

public final class FlurryEventLogger
        extends TaskQueue {

    public static FlurryEventLogger sharedInstance = null;

    public static final AtomicBoolean initialized = new AtomicBoolean(false);

    /**
     * Synchronized so that concurrent first calls still create exactly one logger.
     */
    public static synchronized FlurryEventLogger getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new FlurryEventLogger();
        }

        return sharedInstance;
    }

    public FlurryEventLogger() {
        super(ExecutorRegistry.getExecutor(ExecutorKind.PUBLIC_API));
        new ArrayList();
    }


    /**
     * Returns 1 when the logger is not initialized or the sanitized name is empty, 4 when more
     * than ten parameters are given, and 2 otherwise; events in the 4 case are still enqueued.
     */
    public int logEvent(String eventName, HashMap parameters, boolean isPrivate, boolean isWeak) {
        if (!FlurryEventLogger.initialized.get()) {
            AnalyticsLog.log(Log.VERBOSE, "Invalid call to logEvent. Flurry is not initialized");
            return 1;
        }

        String event = (String)SdkUtils.sanitize(eventName);

        if (event.length() == 0) {
            return 1;
        }

        // Both a wall-clock time and a monotonic elapsed time are captured at call time, before
        // queuing, so the record keeps when the event happened rather than when it is processed.
        long currentTime = System.currentTimeMillis();

        long realtime = SystemClock.elapsedRealtime();

        HashMap eventParams = new HashMap();

        // Copying into a fresh map means later changes to the caller's map do not alter the queued
        // record.
        if (parameters != null) {
            eventParams.putAll(parameters);
        }

        int eventStatus = 2;

        // For example, eleven parameters give status 4, while exactly ten keep status 2.
        if (eventParams.size() > 10) {
            eventStatus = 4;
        }

        enqueue(new EventRecord(event, eventParams, isPrivate, isWeak, currentTime, realtime));

        return eventStatus;
    }

}
