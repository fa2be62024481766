// Stand-in for Amap's map SDK class com.amap.api.maps.model.MarkerOptions: how a marker is to be added.
package com.amap.api.maps.model;

public final class MarkerOptions {
    public LatLng position;
    public BitmapDescriptor icon;
    public float anchorU = 0.5f, anchorV = 1f;

    public MarkerOptions position(LatLng p) { position = p; return this; }

    public MarkerOptions icon(BitmapDescriptor d) { icon = d; return this; }

    public MarkerOptions anchor(float u, float v) { anchorU = u; anchorV = v; return this; }
}
