/*
 * An immutable wrapper that holds the source object by reference, not as a copy.
 */
package json;

import org.json.JSONObject;

/**
 * The JSON object a parse error came from.
 */
public final class JsonSource {
    public final JSONObject json;

    public JsonSource(JSONObject json) {
        this.json = json;
    }
}
