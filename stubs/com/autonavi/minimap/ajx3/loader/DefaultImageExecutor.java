// Stands in for AutoNavi's AJX engine (not rebuilt): runs image loads through the engine's Picasso (its
// downloader and memory cache); the volatile policy bypasses the memory cache.
package com.autonavi.minimap.ajx3.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.action.AjxHttpLoadAction;
import com.autonavi.minimap.ajx3.loader.picasso.Picasso;
import com.autonavi.minimap.ajx3.loader.picasso.Request;
import com.autonavi.minimap.ajx3.loader.picasso.RequestHandler;
import com.autonavi.minimap.ajx3.loader.picasso.Target;

import pl.droidsonroids.gif.GifDrawable;

public class DefaultImageExecutor implements AjxLoadExecutor {
    public DefaultImageExecutor() {
    }

    static Request request(Context context, PictureParams p) {
        Uri uri = p.loadUri != null ? p.loadUri : Uri.parse(p.realUrl != null ? p.realUrl : p.url);
        Request r = Picasso.with(context).load(uri);
        r.skipMemoryCache = (p.loadPolicy & AjxHttpLoadAction.POLICY_VOLATILE) != 0;
        return r;
    }

    @Override
    public void doLoadImage(Context context, PictureParams params, final ImageCallback callback) {
        request(context, params).into(new Target() {
            @Override public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) { callback.onBitmapLoaded(bitmap); }

            @Override public void onBitmapFailed(Drawable errorDrawable) { callback.onBitmapFailed(errorDrawable); }

            @Override public void onPrepareLoad(Drawable placeHolderDrawable) { callback.onPrepareLoad(placeHolderDrawable); }

            @Override public void onGifDrawableLoaded(GifDrawable drawable, Picasso.LoadedFrom from) { callback.onGifLoaded(drawable); }
        });
    }

    @Override
    public ImageCache.Image doLoadImage(Context context, PictureParams params) {
        RequestHandler.Result r = request(context, params).get();
        if (r == null) return null;
        ImageCache.Image image = new ImageCache.Image();
        image.bitmap = r.getBitmap();
        image.realUrl = params.realUrl;
        return image;
    }
}
