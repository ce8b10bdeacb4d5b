/*
 * A rejection policy that logs at WARN and returns, so the task is dropped without an exception
 * reaching the submitter.
 */
package analytics;

import android.util.Log;

import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;

import log.AnalyticsLog;

/**
 * A task refused by a shut-down pool is dropped with a log line.
 */
public final class RejectedTaskHandler implements RejectedExecutionHandler {
    @Override
    public void rejectedExecution(Runnable task, ThreadPoolExecutor executor) {
        // The message uses the task's toString.
        AnalyticsLog.log(Log.WARN, "Task rejected: " + task);
    }
}
