package app.http;

import okhttp3.MediaType;

/**
 * A body's content type: the OkHttp media type it stands for.
 */
public final class Stream {
    public final MediaType mediaType;

    public Stream(MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
