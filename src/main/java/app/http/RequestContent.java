package app.http;

import java.io.IOException;
import java.io.UncheckedIOException;

import buffers.ByteSink;
import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;

/**
 * A request body under this tree's names: getDuration is its length, getSource its content type,
 * bind writes it out. As an OkHttp RequestBody it goes out through the client as it is.
 */
public abstract class RequestContent extends RequestBody {
    public abstract long getDuration();

    public abstract Stream getSource();

    public abstract void bind(ByteSink sink);

    @Override
    public final long contentLength() {
        return getDuration();
    }

    @Override
    public final MediaType contentType() {
        Stream type = getSource();
        return type == null ? null : type.mediaType;
    }

    @Override
    public final void writeTo(BufferedSink sink) throws IOException {
        try {
            bind(new ByteSink(sink));
        } catch (UncheckedIOException e) {
            // the write failure ByteSink carried out of bind
            throw e.getCause();
        }
    }
}
