// Stand-in for Amap's map SDK class com.amap.api.maps.model.Polygon: a polygon on the in-memory map, keeping its state.
package com.amap.api.maps.model;

import java.util.List;

public final class Polygon {
    private final List<Polygon> owner;
    public final PolygonOptions options;
    private boolean visible = true;

    public Polygon(List<Polygon> owner, PolygonOptions o) { this.owner = owner; options = o; }

    public List<LatLng> getPoints() { return options.points; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean v) { visible = v; }

    public void remove() { owner.remove(this); }
}
