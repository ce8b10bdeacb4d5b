/*
 * A request body backed by part of a byte array: byteCount reports length, and writeBody writes
 * length bytes starting at offset. The array is held rather than copied, so changes made to it
 * before the write are what gets sent.
 */
package app.http;

import buffers.ByteSink;
import okhttp3.MediaType;

public final class ByteArrayRequestBody extends RequestContent {
    public final MediaType contentType;
    public final int length;
    public final byte[] bytes;

    public final int offset;



    @Override
    public long byteCount() {
        return length;
    }

    /**
     * Note the argument order: length comes before offset.
     */
    public ByteArrayRequestBody(MediaType contentType, byte[] bytes, int length, int offset) {
        super();
        this.contentType = contentType;
        this.length = length;
        this.bytes = bytes;
        this.offset = offset;
    }

    @Override
    public MediaType bodyType() {
        return contentType;
    }



    @Override
    public void writeBody(ByteSink sink) {
        sink.write(bytes, offset, length);
    }
}
