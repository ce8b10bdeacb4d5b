/*
 * Wraps each task so that anything thrown is logged and never reaches the executor thread.
 */
package analytics;

import android.util.Log;

import log.AnalyticsLog;

/**
 * A task whose failure is logged instead of ending the worker thread.
 */
public abstract class SafeRunnable implements Runnable {
    @Override
    public final void run() {
        try {
            // Catching Throwable also swallows Errors. Because run is final, subclasses cannot
            // skip this guard.
            safeRun();
        } catch (Throwable t) {
            AnalyticsLog.log(Log.ERROR, "Task failed: " + Log.getStackTraceString(t));
        }
    }

    public abstract void safeRun() throws Exception;
}
