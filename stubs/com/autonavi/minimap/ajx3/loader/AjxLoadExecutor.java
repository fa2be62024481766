// Stands in for AutoNavi's AJX engine (not rebuilt): runs image loads.
package com.autonavi.minimap.ajx3.loader;

import android.content.Context;

import com.autonavi.minimap.ajx3.image.ImageCache;
import com.autonavi.minimap.ajx3.image.PictureParams;

public interface AjxLoadExecutor {
    void doLoadImage(Context context, PictureParams params, ImageCallback callback);

    /** Loads synchronously (not on the main thread); null when it fails. */
    ImageCache.Image doLoadImage(Context context, PictureParams params);
}
