// Stands in for AutoNavi's AJX engine (not rebuilt): the base of a loader for one url scheme.
package com.autonavi.minimap.ajx3.loader;

import android.content.Context;
import android.util.SparseArray;
import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.PictureParams;

public abstract class AbstractAjxLoader implements IAjxImageLoader {
    protected final Context mContext;
    protected final SparseArray<?> mCache;

    public AbstractAjxLoader(Context context, SparseArray<?> cache) {
        mContext = context;
        mCache = cache;
    }

    /** {width, height, image scale} of the picture. */
    public abstract float[] readImageSize(PictureParams params);

    public abstract String processingPath(PictureParams params);

    @Override
    public abstract void loadImage(View view, IAjxContext context, PictureParams params, ImageCallback callback);

    /** The picture's bytes, loaded synchronously, or null. */
    public abstract byte[] loadImage(PictureParams params);

    public abstract void preLoadImage(PictureParams params, ImageCallback callback);
}
