/*
 * Lazily created shared holder whose getReportedId returns the reported id, substituting the
 * fallback id when it is null or empty.
 */
package analytics;

import android.text.TextUtils;

/**
 * Shared instance holding an id and the fallback used when the id is empty.
 */

public final class ReportedIdHolder {
    public static ReportedIdHolder instance;
    public String reportedId;
    public String fallbackId;

    public ReportedIdHolder() {

    }

    public ReportedIdHolder(String reportedId, String fallbackId) {
        this.reportedId = reportedId;
        this.fallbackId = fallbackId;
    }

    public static ReportedIdHolder getInstance() {
        if (instance == null) {
            instance = new ReportedIdHolder();
        }

        return instance;
    }

    public final String getReportedId() {
        // TextUtils.isEmpty treats null and "" alike; the fallback is stored into reportedId, so
        // later calls return it directly.
        if (TextUtils.isEmpty(this.reportedId) && TextUtils.isEmpty(this.reportedId)) {
            this.reportedId = this.fallbackId;
        }

        return this.reportedId;
    }
}
