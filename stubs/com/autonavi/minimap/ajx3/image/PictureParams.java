// Stands in for AutoNavi's AJX engine (not rebuilt): one image load: the page's url, the url really loaded,
// the image's scale (pixels per standard unit), nine-patch stretch insets and the load policy.
package com.autonavi.minimap.ajx3.image;

import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.util.PathUtils;

public class PictureParams {
    public String url;
    public String realUrl;
    public float imageSize = 1f;
    /** Stretch insets in image pixels: top, right, bottom, left. */
    public int[] stretch;
    public boolean isVolatile, isFastMode, isPreLoad, isCalculateSize, needHandleDecode, isSyncLoadCache;
    public Uri loadUri;
    public int loadPolicy;

    /** A relative url is resolved against the directory of the page's script. */
    public static PictureParams make(IAjxContext context, String url, boolean isPreLoad) {
        PictureParams p = new PictureParams();
        p.url = url;
        p.realUrl = url;
        p.isPreLoad = isPreLoad;
        String jsPath = context == null ? null : context.getJsPath();
        if (url != null && Uri.parse(url).getScheme() == null && !url.startsWith("/") && !TextUtils.isEmpty(jsPath)) {
            p.realUrl = PathUtils.processPath(jsPath.substring(0, jsPath.lastIndexOf('/') + 1), url);
        }
        return p;
    }
}
