// Stand-in for Amap's map SDK class com.amap.api.maps.model.Marker: a marker on the in-memory map, keeping its state.
package com.amap.api.maps.model;

import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private LatLng position;
    private BitmapDescriptor icon;
    private String title;
    private float zIndex, rotateAngle;
    private boolean visible = true, removed, clickable = true, infoWindowShown;

    /**
     * Only position and icon are taken from the options, while Amap's marker also takes title,
     * z-index, visibility and rotation from its MarkerOptions.
     */
    public Marker(List<Marker> owner, MarkerOptions o) { this.owner = owner; position = o.position; icon = o.icon; }

    public LatLng getPosition() { return position; }

    public void setPosition(LatLng p) { position = p; }

    public BitmapDescriptor getIcon() { return icon; }

    public void setIcon(BitmapDescriptor d) { icon = d; }

    public String getTitle() { return title; }

    public void setTitle(String t) { title = t; }

    public float getZIndex() { return zIndex; }

    public void setZIndex(float z) { zIndex = z; }

    public float getRotateAngle() { return rotateAngle; }

    public void setRotateAngle(float a) { rotateAngle = a; }

    public boolean isVisible() { return visible; }

    public void setVisible(boolean v) { visible = v; }

    public boolean isClickable() { return clickable; }

    public void setClickable(boolean c) { clickable = c; }

    public boolean isInfoWindowShown() { return infoWindowShown; }

    public void showInfoWindow() { infoWindowShown = true; }

    public void hideInfoWindow() { infoWindowShown = false; }

    public boolean isRemoved() { return removed; }

    public void remove() { removed = true; owner.remove(this); }

    public void destroy() { remove(); }
}
