// Stands in for AutoNavi's AJX engine (not rebuilt): the answer of an image load.
package com.autonavi.minimap.ajx3.loader;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import pl.droidsonroids.gif.GifDrawable;

public interface ImageCallback {
    void onGifLoaded(GifDrawable drawable);

    void onBitmapLoaded(Bitmap bitmap);

    void onBitmapFailed(Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);
}
