/*
 * Stores the server's answer code for a request id in the reporter's outcome map once a report has
 * gone out.
 */
package analytics;

/**
 * Records that a report was sent, with the code the server answered.
 */
public final class ReportSentTask extends SafeRunnable {
    public final AnalyticsReporter reporter;
    public final int code;
    public final String requestId;
    public final String requestTag;

    public ReportSentTask(AnalyticsReporter reporter, int code, String requestId, String requestTag) {
        this.reporter = reporter;
        this.code = code;
        this.requestId = requestId;
        this.requestTag = requestTag;
    }

    @Override
    public void safeRun() {
        // A later outcome for the same requestId replaces the earlier one, including a 0 put by
        // ReportFailedTask. requestTag is not read.
        reporter.outcomes.put(requestId, code);
    }
}
