package app.http;

import okhttp3.OkHttpClient;

/**
 * The app's HTTP client (OkHttp).
 */
public class HttpClient extends OkHttpClient {
    public HttpClient() {
        super();
    }

    public HttpClient(HttpClientBuilder settings) {
        super(settings.cache != null ? settings.builder.cache(settings.cache.cache) : settings.builder);
    }
}
