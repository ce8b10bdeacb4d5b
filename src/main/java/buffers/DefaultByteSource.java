/*
 * Wraps the source in Okio.buffer and forwards every read to that buffered wrapper.
 */
package buffers;

import okio.ForwardingSource;
import okio.Okio;
import okio.Source;

/**
 * Reads the given source through an Okio buffer; closing it closes that source.
 */
public final class DefaultByteSource extends ForwardingSource implements BufferedByteSource {
    public DefaultByteSource(Source source) {
        super(Okio.buffer(source));
    }
}
