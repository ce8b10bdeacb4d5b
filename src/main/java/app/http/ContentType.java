package app.http;

import okhttp3.MediaType;

/**
 * A body's content type: the OkHttp media type it stands for.
 */
public final class ContentType {
    public final MediaType mediaType;

    public ContentType(MediaType mediaType) {
        this.mediaType = mediaType;
    }
}
