// Stand-in for Amap's map SDK class com.amap.api.maps.CameraUpdate: a recorded camera move (a target and zoom, or bounds with padding).
package com.amap.api.maps;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;

public final class CameraUpdate {
    public final LatLng target;
    public final float zoom;
    public final LatLngBounds bounds;
    public final int paddingLeft, paddingRight, paddingTop, paddingBottom;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int left, int right, int top, int bottom) {
        this.target = target; this.zoom = zoom; this.bounds = bounds;
        paddingLeft = left; paddingRight = right; paddingTop = top; paddingBottom = bottom;
    }
}
