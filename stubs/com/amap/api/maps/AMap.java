// Stand-in for Amap's map renderer com.amap.api.maps.AMap: no drawing; an in-memory map that keeps its overlays,
// camera position and render settings as the code sets and reads them.
package com.amap.api.maps;

import android.view.View;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.PolygonOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {
    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface ImageInfoWindowAdapter extends InfoWindowAdapter {
        long getInfoWindowUpdateTime();
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();
    }

    public final List<Marker> markers = new ArrayList<>();
    public final List<Circle> circles = new ArrayList<>();
    public final List<Polygon> polygons = new ArrayList<>();
    public final List<Polyline> polylines = new ArrayList<>();
    public CameraUpdate lastCameraUpdate;
    public OnInfoWindowClickListener onInfoWindowClickListener;
    public int renderFps = 60;
    private CameraPosition camera = new CameraPosition(null, 10f);
    private int mapType = 1;
    private boolean trafficEnabled;

    public Marker addMarker(MarkerOptions o) { Marker m = new Marker(markers, o); markers.add(m); return m; }

    public Circle addCircle(CircleOptions o) { Circle c = new Circle(circles, o); circles.add(c); return c; }

    public Polygon addPolygon(PolygonOptions o) { Polygon p = new Polygon(polygons, o); polygons.add(p); return p; }

    public Polyline addPolyline(PolylineOptions o) { Polyline p = new Polyline(polylines, o); polylines.add(p); return p; }

    public void moveCamera(CameraUpdate u) {
        lastCameraUpdate = u;
        // A bounds update only recentres the camera and keeps the zoom here, while Amap's map
        // picks the zoom that fits the bounds in view.
        camera = new CameraPosition(u.bounds != null ? u.bounds.getCenter() : u.target, Float.isNaN(u.zoom) ? camera.zoom : u.zoom);
    }

    public void animateCamera(CameraUpdate u) { moveCamera(u); }

    public void animateCamera(CameraUpdate u, long durationMs, CancelableCallback callback) {
        moveCamera(u);
        // onFinish runs at once and the duration is ignored, while Amap's map calls onFinish when
        // the animation ends.
        if (callback != null) callback.onFinish();
    }

    public CameraPosition getCameraPosition() { return camera; }

    public int getMapType() { return mapType; }

    public void setMapType(int type) { mapType = type; }

    public boolean isTrafficEnabled() { return trafficEnabled; }

    public void setTrafficEnabled(boolean enabled) { trafficEnabled = enabled; }

    public void setRenderFps(int fps) { renderFps = fps; }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener l) { onInfoWindowClickListener = l; }
}
