package app.http;

import java.io.File;

import okhttp3.Cache;

/**
 * An HTTP response cache of at most maxSize bytes in directory.
 */
public final class HttpCache {
    public final Cache cache;

    public HttpCache(File directory, long maxSize) {
        this.cache = new Cache(directory, maxSize);
    }
}
