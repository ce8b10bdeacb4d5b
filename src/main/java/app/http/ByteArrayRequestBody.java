package app.http;

import app.ui2.ViewHelper;

import buffers.ByteSink;

public final class ByteArrayRequestBody extends RequestContent {
    public final ContentType contentType;
    public final int length;
    public final byte[] bytes;

    public final int offset;



    @Override
    public long byteCount() {
        return length;
    }

    public ByteArrayRequestBody(ContentType ct, byte[] bytes, int length, int offset) {
        super();
        contentType = ct;
        this.length = length;
        this.bytes = bytes;
        this.offset = offset;
    }

    @Override
    public ContentType bodyType() {
        return contentType;
    }



    @Override
    public void writeBody(ByteSink sink) {
        sink.write(bytes, offset, length);
    }
}
