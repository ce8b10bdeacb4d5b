/*
 * Shared mutable client. Code that reads it before App.onCreate replaces it gets OkHttp's default
 * client.
 */
package net;

import okhttp3.OkHttpClient;

/**
 * The client the app's queued requests go through; App.onCreate replaces it with one that has a
 * cache and longer timeouts.
 */
public final class HttpClientHolder {
    public static OkHttpClient client = new OkHttpClient();
}
