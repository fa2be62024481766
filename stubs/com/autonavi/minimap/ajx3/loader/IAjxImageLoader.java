// Stands in for AutoNavi's AJX engine (not rebuilt): an image loader the engine picks by the url's scheme
// (Ajx.registerLoader / lookupLoader).
package com.autonavi.minimap.ajx3.loader;

import android.view.View;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.image.PictureParams;

public interface IAjxImageLoader {
    void loadImage(View view, IAjxContext context, PictureParams params, ImageCallback callback);
}
