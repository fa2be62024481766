// Stands in for AutoNavi's AJX engine (not rebuilt): the decoded image the memory caches hold.
package com.autonavi.minimap.ajx3.image;

import android.graphics.Bitmap;

import pl.droidsonroids.gif.GifDrawable;

public final class ImageCache {
    public static final class Image {
        public Bitmap bitmap;
        public GifDrawable gif;
        public String realUrl;
    }
}
