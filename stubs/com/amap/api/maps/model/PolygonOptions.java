// Stand-in for Amap's map SDK class com.amap.api.maps.model.PolygonOptions: how a polygon is to be added.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolygonOptions {
    public final List<LatLng> points = new ArrayList<>();
    public int fillColor, strokeColor;
    public float strokeWidth;

    public PolygonOptions add(LatLng... p) { points.addAll(Arrays.asList(p)); return this; }

    public PolygonOptions fillColor(int c) { fillColor = c; return this; }

    public PolygonOptions strokeColor(int c) { strokeColor = c; return this; }

    public PolygonOptions strokeWidth(float w) { strokeWidth = w; return this; }
}
