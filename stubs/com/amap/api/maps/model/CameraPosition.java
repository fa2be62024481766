// Stand-in for Amap's map SDK value class com.amap.api.maps.model.CameraPosition: where the map camera looks.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) { this.target = target; this.zoom = zoom; }
}
