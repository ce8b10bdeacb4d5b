/*
 * Base of the frame payloads; the base form is an empty JSON object.
 */
package data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The content of an analytics frame; subclasses add their fields to the JSON object.
 */
public abstract class FrameData {
    public JSONObject toJson() throws JSONException {
        return new JSONObject();
    }
}
