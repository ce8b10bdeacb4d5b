/*
 * Exposes a cached response body: the content type and length come from stored header strings, and
 * the bytes come from the snapshot's source at index 1. That source is wrapped in a
 * CloseGuardSource and then buffered, so closing the body also releases the snapshot.
 */
package app.http;

import buffers.BufferedByteSource;
import buffers.ByteSource;
import buffers.DefaultByteSource;

import cache.CacheSnapshot;

import okhttp3.MediaType;

import shared.Defaults;

import util.ExceptionText;

public final class ResponseBodyImpl extends ResponseContent {
    public final String contentTypeText;
    public final String contentLengthText;
    public final CacheSnapshot response;

    public final DefaultByteSource sourceBody;

    public ResponseBodyImpl(CacheSnapshot response, String contentType, String contentLength) {
        super();
        this.response = response;
        contentTypeText = contentType;
        contentLengthText = contentLength;

        ByteSource src = (ByteSource) response.sources.get(1);
        CloseGuardSource closeGuardSource = new CloseGuardSource(src, this);
        sourceBody = ExceptionText.buffer(closeGuardSource);
    }

    @Override
    public long contentLength() {
        // Returns -1 when the header is absent or unparsable; for example "1024" gives 1024 and
        // "abc" gives -1.
        long contentLength = -1L;
        if (contentLengthText != null) {
            try {
                contentLength = Long.parseLong(contentLengthText);
            } catch (NumberFormatException e) {
                // An unparsable length stays unknown.
            }
        }
        return contentLength;
    }

    @Override
    public MediaType contentType() {
        // An absent header yields null instead of a parsed type.
        return contentTypeText == null ? null : Defaults.parseType(contentTypeText);
    }

    @Override
    public BufferedByteSource source() {
        return sourceBody;
    }
}
