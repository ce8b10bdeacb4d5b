/*
 * Stores outcome 0 for one request id in the reporter's outcome map when a report was not
 * accepted, as a task run by a worker.
 */
package analytics;

/**
 * Records that a report was not accepted (outcome 0). kind is not read (0 is the one queued).
 */
public final class ReportFailedTask extends SafeRunnable {
    public final int kind;
    /**
     * Must be an AnalyticsReporter, because safeRun casts it; any other queue ends in a
     * ClassCastException that SafeRunnable only logs.
     */
    public final TaskQueue queue;
    public final String requestId;

    public ReportFailedTask(int kind, TaskQueue queue, String requestId) {
        this.kind = kind;
        this.queue = queue;
        this.requestId = requestId;
    }

    @Override
    public void safeRun() {
        ((AnalyticsReporter) queue).outcomes.put(requestId, 0);
    }
}
