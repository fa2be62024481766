// Stands in for AutoNavi's AJX engine (not rebuilt): loads the requests of some uris for Picasso.
package com.autonavi.minimap.ajx3.loader.picasso;

import android.graphics.Bitmap;

import java.io.IOException;

public abstract class RequestHandler {
    public static class Result {
        private final Bitmap bitmap;
        private final Picasso.LoadedFrom loadedFrom;

        public Result(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
            this.bitmap = bitmap;
            this.loadedFrom = loadedFrom;
        }

        public Bitmap getBitmap() { return bitmap; }

        public Picasso.LoadedFrom getLoadedFrom() { return loadedFrom; }
    }

    public abstract boolean canHandleRequest(Request data);

    /** The decoded picture, or null. */
    public abstract Result load(Request request, int networkPolicy) throws IOException;
}
