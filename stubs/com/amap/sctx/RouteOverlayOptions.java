// Stand-in for the SCTX SDK settings com.amap.sctx.RouteOverlayOptions of the route overlay: kept as set.
package com.amap.sctx;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptor;

public class RouteOverlayOptions {
    public float routeLineWidth;
    public int marginLeft, marginRight, marginTop, marginBottom;
    public boolean wayPointVisible = true, drawPassedTrace;
    public BitmapDescriptor startPointIcon, endPointIcon, carIcon;
    public AMap.InfoWindowAdapter infoWindowAdapter;

    public RouteOverlayOptions routeLineWidth(float w) { routeLineWidth = w; return this; }

    public RouteOverlayOptions margin(int left, int right, int top, int bottom) {
        marginLeft = left; marginRight = right; marginTop = top; marginBottom = bottom;
        return this;
    }

    public int getMarginLeft() { return marginLeft; }

    public int getMarginRight() { return marginRight; }

    public int getMarginTop() { return marginTop; }

    public int getMarginBottom() { return marginBottom; }

    public RouteOverlayOptions setWayPointVisible(boolean b) { wayPointVisible = b; return this; }

    public boolean isDrawPassedTrace() { return drawPassedTrace; }

    public RouteOverlayOptions startPointIcon(BitmapDescriptor d) { startPointIcon = d; return this; }

    public RouteOverlayOptions endPointIcon(BitmapDescriptor d) { endPointIcon = d; return this; }

    public RouteOverlayOptions carIcon(BitmapDescriptor d) { carIcon = d; return this; }

    public RouteOverlayOptions infoWindowAdapter(AMap.InfoWindowAdapter a) { infoWindowAdapter = a; return this; }
}
