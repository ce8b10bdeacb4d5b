package json;

import com.google.gson.Gson;

/**
 * The app's JSON front over Gson; the class comes first in parse and fromJson.
 */
public final class JsonParser {
    private final Gson gson = new Gson();

    public Object parse(Class<?> type, String json) {
        return gson.fromJson(json, type);
    }

    public Object fromJson(Class<?> type, String json) {
        return gson.fromJson(json, type);
    }

    public String toJson(Object value) {
        return gson.toJson(value);
    }
}
