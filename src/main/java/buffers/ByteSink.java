/*
 * Wraps an Okio BufferedSink so that writes throw no checked exception. write passes the offset
 * and count through unchanged, and bytes stay in the buffer until Okio emits them.
 */
package buffers;

import java.io.IOException;
import java.io.UncheckedIOException;

import okio.BufferedSink;

/**
 * Where a request body writes its bytes: an Okio buffered sink. A failed write comes out as an
 * UncheckedIOException around the IOException.
 */
public final class ByteSink {
    public final BufferedSink sink;

    public ByteSink(BufferedSink sink) {
        this.sink = sink;
    }

    public void write(byte[] source, int offset, int byteCount) {
        try {
            sink.write(source, offset, byteCount);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
