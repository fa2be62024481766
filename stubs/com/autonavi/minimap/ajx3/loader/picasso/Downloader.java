// Stands in for AutoNavi's AJX engine (not rebuilt): fetches a network picture for Picasso.
package com.autonavi.minimap.ajx3.loader.picasso;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;

public interface Downloader {
    /** The picture's stream, or null when it can't be had. */
    Response load(Uri uri, int networkPolicy) throws IOException;

    default void shutdown() {
    }

    class Response {
        public final InputStream stream;
        public final boolean cached;
        public final long contentLength;
        public final int responseCode;

        public Response(InputStream stream, boolean cached, long contentLength, int responseCode) {
            this.stream = stream;
            this.cached = cached;
            this.contentLength = contentLength;
            this.responseCode = responseCode;
        }

        public InputStream getInputStream() { return stream; }

        public long getContentLength() { return contentLength; }
    }
}
