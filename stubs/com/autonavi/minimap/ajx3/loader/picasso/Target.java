// Stands in for AutoNavi's AJX engine (not rebuilt): the receiver of a Picasso load (called on the main thread).
package com.autonavi.minimap.ajx3.loader.picasso;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import pl.droidsonroids.gif.GifDrawable;

public interface Target {
    void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from);

    void onBitmapFailed(Drawable errorDrawable);

    void onPrepareLoad(Drawable placeHolderDrawable);

    void onGifDrawableLoaded(GifDrawable drawable, Picasso.LoadedFrom from);
}
