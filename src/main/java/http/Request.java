/*
 * Builds an OkHttp GET from a RequestBuilder, runs it synchronously and turns the result into
 * either a body String or an ErrorInfo. cancel may be called from another thread: isCancelled and
 * call are volatile, and cancel aborts the call in flight, whose IOException is then reported as a
 * cancellation. The loop checks isCancelled before each attempt, so a cancel between retries stops
 * the next attempt.
 */
package http;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Response;
import okhttp3.ResponseBody;


/**
 * A GET request that RequestQueue runs. The listener hears the outcome once, unless it is
 * cleared first; a cancelled request ends in the error "requestCancelledError".
 */
public final class Request {
    /**
     * One client is shared by every request that has no client of its own, so those requests share
     * its connection pool.
     */
    private static final OkHttpClient DEFAULT_CLIENT = new OkHttpClient();

    public final RequestBuilder builder;
    public int priority;
    public ResponseListener listener;
    public Object progressListener;
    public volatile boolean isCancelled;
    private volatile Call call;

    public Request(RequestBuilder builder) {
        this.builder = builder;
    }

    /**
     * Stops the request; the listener, if still set, gets "requestCancelledError". Requests carry
     * no progress threshold, so a cancel always applies, forced or not.
     */
    public void cancel(boolean forceCancel) {
        isCancelled = true;
        Call running = call;
        if (running != null) {
            running.cancel();
        }
    }

    /**
     * Sends the request on the calling thread, retrying connection failures builder.retryCount
     * times, and returns the listener's outcome: a String body or an ErrorInfo.
     */
    public Object execute() {
        HttpUrl parsed = HttpUrl.parse(builder.url);
        // A URL that cannot be parsed is reported as a connection error, and no attempt is made.
        if (parsed == null) {
            return new ErrorInfo(ErrorInfo.CONNECTION_ERROR, null, 0);
        }
        HttpUrl.Builder url = parsed.newBuilder();
        for (Map.Entry<String, String> param : builder.params.entrySet()) {
            url.addQueryParameter(param.getKey(), param.getValue());
        }
        okhttp3.Request request = new okhttp3.Request.Builder().url(url.build()).tag(builder.tag).get().build();
        OkHttpClient client = builder.client != null ? builder.client : DEFAULT_CLIENT;
        for (int attempt = 0; ; attempt++) {
            if (isCancelled) {
                return new ErrorInfo(ErrorInfo.REQUEST_CANCELLED_ERROR, null, 0);
            }
            // Each attempt needs a new Call, since an OkHttp Call can run only once; storing it
            // lets cancel reach the current one.
            call = client.newCall(request);
            // try-with-resources closes the response, and with it the connection, on every path.
            try (Response response = call.execute()) {
                ResponseBody body = response.body();
                // A failure while reading the body also lands in the catch below and is retried
                // like a connection failure.
                String text = body != null ? body.string() : "";
                // A non-2xx reply is not retried: its body and status go into the ErrorInfo.
                if (response.isSuccessful()) {
                    return text;
                }
                return new ErrorInfo(ErrorInfo.RESPONSE_FROM_SERVER_ERROR, text, response.code());
            } catch (IOException e) {
                if (isCancelled) {
                    return new ErrorInfo(ErrorInfo.REQUEST_CANCELLED_ERROR, null, 0);
                }
                // attempt counts from 0, so retryCount 2 allows three tries in all (attempts 0, 1
                // and 2).
                if (attempt >= builder.retryCount) {
                    return new ErrorInfo(ErrorInfo.CONNECTION_ERROR, String.valueOf(e), 0);
                }
            }
        }
    }
}
