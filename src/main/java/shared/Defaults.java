/*
 * One static wrapper that sends Content-Type parsing through OkHttp's MediaType; the class keeps
 * no state.
 */
package shared;

import okhttp3.MediaType;

/**
 * HTTP defaults: parseType reads a Content-Type header value.
 */
public final class Defaults {
    /**
     * The content type the text names, or null when it does not parse (OkHttp's MediaType.parse).
     */
    public static MediaType parseType(String text) {
        return MediaType.parse(text);
    }
}
