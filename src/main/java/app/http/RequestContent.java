/*
 * Adapts the app's body contract to OkHttp by routing contentLength, contentType and writeTo to
 * the abstract methods. These overrides are final, so subclasses cannot bypass them.
 */
package app.http;

import java.io.IOException;
import java.io.UncheckedIOException;

import buffers.ByteSink;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body: byteCount is its length, bodyType its media type, writeBody writes it out.
 * As an OkHttp RequestBody it goes out through the client as it is.
 */
public abstract class RequestContent extends RequestBody {
    public abstract long byteCount();

    public abstract MediaType bodyType();

    public abstract void writeBody(ByteSink sink);

    @Override
    public final long contentLength() {
        return byteCount();
    }

    @Override
    public final MediaType contentType() {
        return bodyType();
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        // Each write wraps the OkHttp sink in a new ByteSink. Unwrapping hands OkHttp the original
        // IOException declared by writeTo instead of an unchecked one.
        try {
            writeBody(new ByteSink(sink));
        } catch (UncheckedIOException e) {
            // the write failure ByteSink carried out of writeBody
            throw e.getCause();
        }
    }
}
