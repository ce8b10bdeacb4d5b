package app.http;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * Settings for a new HttpClient, starting from those of an existing one. Set cache to give the
 * new client a response cache.
 */
public final class HttpClientBuilder {
    public final OkHttpClient.Builder builder;
    public HttpCache cache;

    public HttpClientBuilder(HttpClient client) {
        this.builder = client.newBuilder();
    }

    public HttpClientBuilder connectTimeout(long timeout, TimeUnit unit) {
        builder.connectTimeout(timeout, unit);
        return this;
    }

    public HttpClientBuilder readTimeout(long timeout, TimeUnit unit) {
        builder.readTimeout(timeout, unit);
        return this;
    }

    public HttpClientBuilder writeTimeout(long timeout, TimeUnit unit) {
        builder.writeTimeout(timeout, unit);
        return this;
    }
}
