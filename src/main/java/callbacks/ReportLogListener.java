/*
 * Logs how a sent report went through AppLog: one line with the response text on success, or one
 * line with the error's errorDetail on failure; nothing is retried or passed on.
 */
package callbacks;

import log.AppLog;
import http.ErrorInfo;
import http.ResponseListener;

/**
 * The listener of a sent report, whatever its owner and kind (InfoReporter passes 22): it only
 * logs how the report went.
 */
public final class ReportLogListener implements ResponseListener {
    public final Object owner;
    public final int kind;

    public ReportLogListener(Object owner, int kind) {
        this.owner = owner;
        this.kind = kind;
    }

    @Override
    public void onResponse(String response) {
        AppLog.log("report sent " + response);
    }

    @Override
    public void onError(ErrorInfo anError) {
        AppLog.log("report failed " + anError.errorDetail);
    }
}
