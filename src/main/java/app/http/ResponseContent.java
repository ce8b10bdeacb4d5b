/*
 * Abstract, so each kind of response supplies its own length, content type and byte source.
 */
package app.http;

import buffers.BufferedByteSource;
import okhttp3.MediaType;

/**
 * A response body (OkHttp's ResponseBody): its length (-1 when unknown), its content type and the
 * source its bytes are read from.
 */
public abstract class ResponseContent {
    public abstract long contentLength();

    public abstract MediaType contentType();

    public abstract BufferedByteSource source();
}
