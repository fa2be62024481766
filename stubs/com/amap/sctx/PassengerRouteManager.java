// Stand-in for the SCTX SDK's passenger route manager com.amap.sctx.PassengerRouteManager: keeps the order, points,
// markers and settings it is handed and the callback the driver's progress would be reported to (no server feed here).
package com.amap.sctx;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

public class PassengerRouteManager {
    public interface PassengerRouteCallback {
        void onRouteStatusChange(int state, float totalDistance, long totalTime, float remainingDistance, long estimatedTime);

        void onDriverPositionChange(LatLng position);

        void onError(int errorCode, String message);
    }

    public final RouteOverlayOptions options;
    private final AMap map;
    private final Marker startMarker, endMarker, carMarker;
    public OrderProperty orderProperty;
    public PassengerRouteCallback callback;
    public int orderState, viewMode, autoZoomToSpanInterval;
    public boolean autoZoomToSpan = true;
    public int[] navigationLineMargin = new int[4];

    public PassengerRouteManager(Context context, AMap map, RouteOverlayOptions options) {
        this.map = map;
        this.options = options;
        startMarker = map.addMarker(new MarkerOptions().icon(options.startPointIcon));
        endMarker = map.addMarker(new MarkerOptions().icon(options.endPointIcon));
        carMarker = map.addMarker(new MarkerOptions().icon(options.carIcon));
        carMarker.setVisible(false);
    }

    public void setOrderProperty(OrderProperty order, LatLng start, LatLng end) throws AMapException {
        if (order == null || order.getOrderId() == null) throw new AMapException("invalid order property");
        orderProperty = order;
        setStartPosition(start);
        setEndPosition(end);
    }

    public void setOrderState(int state) { orderState = state; }

    public int getOrderState() { return orderState; }

    public void setViewMode(int mode) { viewMode = mode; }

    public void setPassengerOverlayRouteCallback(PassengerRouteCallback c) { callback = c; }

    public void setStartPosition(LatLng p) { startMarker.setPosition(p); }

    public void setEndPosition(LatLng p) { endMarker.setPosition(p); }

    public LatLng getStartPoint() { return startMarker.getPosition(); }

    public LatLng getEndPoint() { return endMarker.getPosition(); }

    public Marker getStartPointMarker() { return startMarker; }

    public Marker getEndPointMarker() { return endMarker; }

    public Marker getCarMarker() { return carMarker; }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) { navigationLineMargin = new int[]{left, right, top, bottom}; }

    public void zoomToSpan() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        boolean any = false;
        for (Marker m : new Marker[]{startMarker, endMarker, carMarker}) {
            if (m.getPosition() != null) { b.include(m.getPosition()); any = true; }
        }
        if (any) map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(b.build(), navigationLineMargin[0], navigationLineMargin[1], navigationLineMargin[2], navigationLineMargin[3]));
    }

    public void setAutoZoomToSpanEnable(boolean b) { autoZoomToSpan = b; }

    public void setAutoZoomToSpanInterval(int ms) { autoZoomToSpanInterval = ms; }

    public void destroy() {
        startMarker.remove();
        endMarker.remove();
        carMarker.remove();
    }
}
