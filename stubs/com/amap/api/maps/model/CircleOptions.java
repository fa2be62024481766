// Stand-in for Amap's map SDK class com.amap.api.maps.model.CircleOptions: how a circle is to be added.
package com.amap.api.maps.model;

public final class CircleOptions {
    public LatLng center;
    public double radius;
    public int fillColor, strokeColor;
    public float strokeWidth;

    public CircleOptions center(LatLng c) { center = c; return this; }

    public CircleOptions radius(double r) { radius = r; return this; }

    public CircleOptions fillColor(int c) { fillColor = c; return this; }

    public CircleOptions strokeColor(int c) { strokeColor = c; return this; }

    public CircleOptions strokeWidth(float w) { strokeWidth = w; return this; }
}
