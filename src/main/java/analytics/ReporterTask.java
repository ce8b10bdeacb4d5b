/*
 * Logs the number of request ids that have an outcome so far, read from the reporter's shared
 * outcome map.
 */
package analytics;

import android.util.Log;

import log.AnalyticsLog;

/**
 * Run on the reporter after a report went out (kind 5, the one used): logs how many reports have
 * an outcome so far.
 */
public final class ReporterTask extends SafeRunnable {
    public final TaskQueue queue;
    public final int kind;

    public ReporterTask(TaskQueue queue, int kind) {
        this.queue = queue;
        this.kind = kind;
    }

    @Override
    public void safeRun() {
        // The count includes failures stored as 0, because both result tasks put into this same
        // map.
        AnalyticsLog.log(Log.INFO, "Analytics reports answered: " + ((AnalyticsReporter) queue).outcomes.size());
    }
}
