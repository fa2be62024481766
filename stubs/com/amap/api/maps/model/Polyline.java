// Stand-in for Amap's map SDK class com.amap.api.maps.model.Polyline: a polyline on the in-memory map, keeping its state.
package com.amap.api.maps.model;

import java.util.List;

public final class Polyline {
    private final List<Polyline> owner;
    public final PolylineOptions options;
    private boolean visible = true;

    public Polyline(List<Polyline> owner, PolylineOptions o) { this.owner = owner; options = o; }

    public List<LatLng> getPoints() { return options.points; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean v) { visible = v; }

    public void remove() { owner.remove(this); }
}
