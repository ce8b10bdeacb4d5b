/*
 * Wraps a response body's byte source so that closing it first closes the owning cache snapshot
 * and only then the wrapped source.
 */
package app.http;

import buffers.ByteSource;
import buffers.DelegatingSource;

import java.io.IOException;

public final class CloseGuardSource extends DelegatingSource {

    public final ResponseBodyImpl owner;

    public CloseGuardSource(ByteSource delegate, ResponseBodyImpl owner) {
        super(delegate);
        this.owner = owner;
    }

    @Override
    public void close() throws IOException {
        owner.response.close();

        super.close();
    }
}
