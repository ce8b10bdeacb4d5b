/*
 * parse and fromJson do the same thing. Each instance owns one Gson and reuses it for every call.
 */
package json;

import com.google.gson.Gson;

/**
 * The app's JSON front over Gson; the class comes first in parse and fromJson.
 */
public final class JsonParser {
    private final Gson gson = new Gson();

    public <T> T parse(Class<T> type, String json) {
        // Malformed JSON throws Gson's JsonSyntaxException.
        return gson.fromJson(json, type);
    }

    public <T> T fromJson(Class<T> type, String json) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
