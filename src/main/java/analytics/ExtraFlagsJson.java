/*
 * Extends the parent JSON payload with one boolean whose key depends on mode: mode 0 writes it as
 * the CCPA opt-out flag, and any other mode writes it as the previous-report-success flag.
 */
package analytics;

import org.json.JSONException;
import org.json.JSONObject;

import payload.JsonPayload;

public final class ExtraFlagsJson extends JsonPayload {

    public final int mode;
    public final boolean flag;

    public ExtraFlagsJson(final boolean flag, final int mode) {
        this.mode = mode;
        this.flag = flag;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        switch (mode) {
            case 0 : {
                final JSONObject json = super.toJson();
                json.put("fl.ccpa.optout", flag);
                return json;
            }
            // Every nonzero mode, negatives included, lands here.
            default: {
                final JSONObject json2 = super.toJson();
                json2.put("fl.report.previous.success", flag);
                return json2;
            }
        }
    }
}
