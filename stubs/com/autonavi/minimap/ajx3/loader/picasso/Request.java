// Stands in for AutoNavi's AJX engine (not rebuilt): one Picasso load of a uri.
package com.autonavi.minimap.ajx3.loader.picasso;

import android.net.Uri;

public class Request {
    public final Uri uri;
    public int targetWidth, targetHeight;
    public boolean skipMemoryCache;
    private final Picasso picasso;

    Request(Picasso picasso, Uri uri) {
        this.picasso = picasso;
        this.uri = uri;
    }

    public boolean hasSize() { return targetWidth != 0 || targetHeight != 0; }

    public Request resize(int width, int height) {
        targetWidth = width;
        targetHeight = height;
        return this;
    }

    /** Loads on Picasso's threads and answers the target on the main thread (from memory at once). */
    public void into(Target target) { picasso.enqueue(this, target); }

    /** Loads synchronously; null when no handler could load it. */
    public RequestHandler.Result get() { return picasso.run(this); }
}
