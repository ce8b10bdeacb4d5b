package app.http;

import app.ui2.AdResultCallback;

import buffers.ByteSink;

public final class BufferedResponseBody extends RequestContent {
    public final Stream contentType;
    public final int length;
    public final byte[] bytes;

    public final int offset;



    @Override
    public long getDuration() {
        return length;
    }

    public BufferedResponseBody(Stream ct, byte[] bytes, int length, int offset) {
        super();
        contentType = ct;
        this.length = length;
        this.bytes = bytes;
        this.offset = offset;
    }

    @Override
    public Stream getSource() {
        return contentType;
    }



    @Override
    public void bind(ByteSink sink) {
        sink.write(bytes, offset, length);
    }
}
