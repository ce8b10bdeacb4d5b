/*
 * A mutable holder that Request reads on each execute; only url is fixed when it is created.
 */
package http;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.OkHttpClient;

/**
 * A GET request being set up: its URL, query parameters, tag, how often to retry after a
 * connection failure, and the client to send it with (a shared default when null).
 */
public final class RequestBuilder {
    public final String url;
    /**
     * LinkedHashMap keeps the parameters in insertion order in the query string. Adding the same
     * key again replaces its value but keeps its first position.
     */
    public final Map<String, String> params = new LinkedHashMap<>();
    public String tag;
    public int retryCount;
    public OkHttpClient client;

    public RequestBuilder(String url) {
        this.url = url;
    }

    public RequestBuilder addParam(String key, String value) {
        params.put(key, value);
        return this;
    }
}
