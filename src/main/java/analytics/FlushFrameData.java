/*
 * Frame data that adds two keys to the base JSON.
 */
package analytics;

import org.json.JSONException;
import org.json.JSONObject;

import data.FrameData;

/**
 * Frame data naming the frame type a flush is for: its position (from 0) and its name.
 */
public final class FlushFrameData extends FrameData {
    public final int index;
    public final String name;

    public FlushFrameData(int index, String name) {
        this.index = index;
        this.name = name;
    }

    @Override
    public final JSONObject toJson() throws JSONException {
        // Starts from the base class's JSON so its keys are kept; put replaces any key with the
        // same name.
        JSONObject json = super.toJson();
        // The index is written as given, counted from 0, unlike FrameType.code, which counts from
        // 1.
        json.put("fl.flush.frame.code", this.index);
        json.put("fl.flush.frame.type", this.name);
        return json;
    }
}
