/*
 * Mutable holder whose four public fields are set after construction; all of them start null.
 */
package report;

import analytics.AnalyticsReporter;

/**
 * Where a sent report's answer goes: the reporter that sent it, its url, id and tag.
 */
public final class ReportCallback {
    public AnalyticsReporter reporter;
    public String url;
    public String requestId;
    public String requestTag;
}
