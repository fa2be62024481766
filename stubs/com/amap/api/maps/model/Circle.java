// Stand-in for Amap's map SDK class com.amap.api.maps.model.Circle: a circle on the in-memory map, keeping its state.
package com.amap.api.maps.model;

import java.util.List;

public final class Circle {
    private final List<Circle> owner;
    public final CircleOptions options;
    private boolean removed;

    public Circle(List<Circle> owner, CircleOptions o) { this.owner = owner; options = o; }

    public LatLng getCenter() { return options.center; }

    public void setCenter(LatLng c) { options.center = c; }

    public double getRadius() { return options.radius; }

    public void setRadius(double r) { options.radius = r; }

    public boolean isRemoved() { return removed; }

    public void remove() { removed = true; owner.remove(this); }
}
