// Stands in for AutoNavi's AJX engine (not rebuilt): the loader of http(s) pictures (and the engine's default
// loader of bundle, file and content pictures): sets the load policy and hands the load to its executor.
package com.autonavi.minimap.ajx3.loader.action;

import android.content.Context;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.AjxLoadExecutor;
import com.autonavi.minimap.ajx3.loader.DefaultImageExecutor;
import com.autonavi.minimap.ajx3.loader.IAjxImageLoader;
import com.autonavi.minimap.ajx3.loader.ImageCallback;
import com.autonavi.minimap.ajx3.loader.picasso.Picasso;

public class AjxHttpLoadAction implements IAjxImageLoader {
    public static final int POLICY_VOLATILE = 1, POLICY_FAST = 2, POLICY_PRELOAD = 4, POLICY_GIF = 8,
            POLICY_CALCULATE_SIZE = 16, POLICY_SYNC_CACHE = 32;
    protected final AjxLoadExecutor mExecutor;

    public AjxHttpLoadAction() {
        this(new DefaultImageExecutor());
    }

    public AjxHttpLoadAction(AjxLoadExecutor executor) {
        mExecutor = executor;
    }

    @Override
    public void loadImage(View view, IAjxContext context, PictureParams params, ImageCallback callback) {
        loadImage(context != null ? context.getNativeContext() : view.getContext(), params, callback, view, context);
    }

    public void loadImage(Context context, PictureParams params, ImageCallback callback, View targetView, IAjxContext ajxContext) {
        mExecutor.doLoadImage(context, params, callback);
    }

    /** The picture's bytes, loaded synchronously, or null. */
    public byte[] loadImage(Context context, PictureParams params) {
        return null;
    }

    protected int handleVolatile(int policy) { return policy | POLICY_VOLATILE; }

    protected int handleFastMode(int policy) { return policy | POLICY_FAST; }

    protected int handlePreLoadPolicy(int policy) { return policy | POLICY_PRELOAD; }

    protected int handleGifPolicy(int policy) { return policy | POLICY_GIF; }

    protected int handleCalculateSize(int policy) { return policy | POLICY_CALCULATE_SIZE; }

    protected int handleSyncLoadCache(int policy) { return policy | POLICY_SYNC_CACHE; }

    /** Answers from the memory cache at once; false when the picture is not cached. */
    protected boolean doLoadImageSync(Context context, PictureParams params, ImageCallback callback) {
        if (params.loadUri == null || (params.loadPolicy & POLICY_VOLATILE) != 0) return false;
        ImageCache.Image image = Picasso.with(context).cached(params.loadUri.toString());
        if (image == null || image.bitmap == null) return false;
        callback.onBitmapLoaded(image.bitmap);
        return true;
    }
}
