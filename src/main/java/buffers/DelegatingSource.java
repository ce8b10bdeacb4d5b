/*
 * Adds the ByteSource type to Okio's ForwardingSource without changing any of its behaviour.
 */
package buffers;

import okio.ForwardingSource;

/**
 * A byte source that passes every call to the one it wraps; subclasses override what they change.
 */
public class DelegatingSource extends ForwardingSource implements ByteSource {
    public DelegatingSource(ByteSource delegate) {
        super(delegate);
    }
}
