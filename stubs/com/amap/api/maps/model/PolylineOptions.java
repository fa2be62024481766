// Stand-in for Amap's map SDK class com.amap.api.maps.model.PolylineOptions: how a polyline is to be added.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class PolylineOptions {
    public enum LineCapType { LineCapButt, LineCapRound }

    public final List<LatLng> points = new ArrayList<>();
    public float width = 10f;
    public int color = 0xFF000000;
    public LineCapType lineCapType = LineCapType.LineCapRound;
    public boolean useTexture;
    public BitmapDescriptor customTexture;
    public List<BitmapDescriptor> customTextureList;
    public List<Integer> customTextureIndex;

    public PolylineOptions add(LatLng... p) { points.addAll(Arrays.asList(p)); return this; }

    public PolylineOptions width(float w) { width = w; return this; }

    public PolylineOptions color(int c) { color = c; return this; }

    public PolylineOptions lineCapType(LineCapType t) { lineCapType = t; return this; }

    public PolylineOptions setUseTexture(boolean b) { useTexture = b; return this; }

    public PolylineOptions setCustomTexture(BitmapDescriptor d) { customTexture = d; return this; }

    public PolylineOptions setCustomTextureList(List<BitmapDescriptor> l) { customTextureList = l; return this; }

    public PolylineOptions setCustomTextureIndex(List<Integer> l) { customTextureIndex = l; return this; }
}
