/*
 * Serializes a copy of the reported ids, keyed by id type, together with the ad-tracking flag into
 * the frame's JSON object.
 */
package analytics;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import data.FrameData;

/**
 * Frame data holding the reported ids and the ad-tracking flag.
 */
public final class ReportedIdFrame extends FrameData {
    public final Map reportedIds;
    public final boolean adTracking;

    public ReportedIdFrame(Map reportedIds, boolean adTracking) {
        // Copies the map so later changes to the caller's map do not alter this frame.
        this.reportedIds = new HashMap(reportedIds);
        this.adTracking = adTracking;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        JSONObject json = super.toJson();
        JSONObject ids = new JSONObject();

        Set entries = (Set) this.reportedIds.entrySet();
        Iterator iterator = entries.iterator();

        while(iterator.hasNext()) {
            Map.Entry idType = (Map.Entry) iterator.next();
            // Each key is written under its DeviceIdType enum name, so keys must be of that type.
            ids.put(((DeviceIdType) idType.getKey()).name(), idType.getValue());
        }

        json.put("fl.reported.id", ids);
        json.put("fl.ad.tracking", this.adTracking);
        return json;
    }
}
