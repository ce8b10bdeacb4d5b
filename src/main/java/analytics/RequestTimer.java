/*
 * Measures a request's duration on the monotonic clock and writes it into the task it times.
 */
package analytics;

import android.os.SystemClock;

/**
 * Times a request from the task's creation: stop() stores the time taken, in milliseconds, as the
 * task's responseTime. Once released, the timer no longer changes it.
 */
public final class RequestTimer {
    public final HttpReportTask task;
    public final long startTime;
    public boolean released;

    public RequestTimer(HttpReportTask task) {
        this.task = task;
        // elapsedRealtime does not jump when the wall clock is changed, so the difference stays a
        // true duration.
        this.startTime = SystemClock.elapsedRealtime();
    }

    public void stop() {
        if (!released) {
            // Example: started at 1000 and stopped at 1350 gives a responseTime of 350; every stop
            // before release overwrites the value.
            task.responseTime = SystemClock.elapsedRealtime() - startTime;
        }
    }

    public void release() {
        released = true;
    }
}
