// Stand-in for the SCTX SDK's driver route manager com.amap.sctx.DriverRouteManager: no route planning of its own; it
// keeps the order, points, markers and settings it is handed (the car at the engine's last position, if any), has the
// navigation engine take the route through the points the order state needs (car → pick-up, or pick-up/car → via
// points → destination), tells its DriverRouteCallback of the calculated route, and has its DriverManager upload the
// order status and tracks.
package com.amap.sctx;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.driver.DriverManager;
import com.amap.sctx.trace.SCTXTraceLocation;

import java.util.ArrayList;
import java.util.List;

public class DriverRouteManager {
    public interface DriverRouteCallback {
        void onRouteStatusChange(float distance, long time, float remainingDistance, long estimatedTime);

        void onArriveWayPoint(WayPointInfo info);

        void onArrivePickUpPosition();

        void onArriveDestination();

        void onCalculateRouteSuccess(int[] routeIds);

        void onCalculateRouteFailure();

        void onError(int code, String message);

        boolean onSelectRoute(List<NaviPathInfo> list);
    }

    public interface OnSelectRouteListener {
        void onSelectRouteId(String routeId, int source);
    }

    public final RouteOverlayOptions options;
    public final DriverManager driverManager;
    private final AMap map;
    private final AMapNavi navi;
    private final Marker startMarker, endMarker, carMarker;
    public OrderProperty orderProperty;
    public List<WayPointInfo> wayPoints = new ArrayList<>();
    public List<SCTXTraceLocation> historyPoints;
    public DriverRouteCallback callback;
    public OnSelectRouteListener selectRouteListener;
    public AMap.InfoWindowAdapter infoWindowAdapter;
    public int orderState, pickupPointType, waitingRouteType, destinationFenceRadius, autoZoomToSpanInterval;
    public boolean multipleRouteNaviMode, allowingClientChooseRoute, syncPassengerSelectedRoute, autoZoomToSpan = true;
    public int[] navigationLineMargin = new int[4];

    public DriverRouteManager(Context context, SCTXNaviView view, RouteOverlayOptions options) {
        this.options = options;
        map = view.getMap();
        navi = AMapNavi.getInstance(context);
        startMarker = addMarker(options.startPointIcon);
        endMarker = addMarker(options.endPointIcon);
        carMarker = addMarker(options.carIcon);
        if (navi.extraGps != null) place(carMarker, new LatLng(navi.extraGps.getLatitude(), navi.extraGps.getLongitude()));
        driverManager = new DriverManager(context, this);
    }

    private Marker addMarker(com.amap.api.maps.model.BitmapDescriptor icon) {
        Marker m = map.addMarker(new MarkerOptions().icon(icon));
        m.setVisible(false);
        return m;
    }

    /** Markers show from their first position on; after that the app's visibility holds. */
    private static void place(Marker m, LatLng p) {
        if (p == null) return;
        if (m.getPosition() == null) m.setVisible(true);
        m.setPosition(p);
    }

    public void setOrderProperty(OrderProperty order, Poi start, Poi end, List<WayPointInfo> wayPoints) throws AMapException {
        setOrderProperty(order);
        place(startMarker, start == null ? null : start.getCoordinate());
        place(endMarker, end == null ? null : end.getCoordinate());
        if (wayPoints != null) setWayPoints(wayPoints);
        reCalculateRoute();
    }

    public void setOrderProperty(OrderProperty order) throws AMapException {
        if (order == null || order.getOrderId() == null) throw new AMapException("invalid order property");
        orderProperty = order;
        driverManager.setOrder(order);
    }

    /** 1 = to the pick-up, 2 = waiting, 3 = to the destination, 4 = done. */
    public void setOrderState(int state) {
        orderState = state;
        driverManager.setOrderStatus(state);
        reCalculateRoute();
    }

    public void setWayPoints(List<WayPointInfo> list) {
        wayPoints = list == null ? new ArrayList<WayPointInfo>() : new ArrayList<>(list);
        driverManager.setWayPoints(wayPoints);
    }

    /** The route the order state needs, through the engine; without the points it needs, the callback hears of a failure. */
    public void reCalculateRoute() {
        // In this stub, states 2 and 4 get no route, so the type given to
        // showRouteWhileWaitingPassenger changes nothing; the SCTX SDK can show a route while the
        // driver waits for the passenger.
        if (orderState != 1 && orderState != 3) return;
        List<NaviLatLng> points = new ArrayList<>();
        LatLng car = carMarker.getPosition();
        LatLng from = car != null ? car : orderState == 3 ? startMarker.getPosition() : null;
        if (from != null) points.add(new NaviLatLng(from.latitude, from.longitude));
        for (WayPointInfo w : wayPoints) if (orderState == 3 || w.getType() == 0) points.add(new NaviLatLng(w.getPosition().latitude, w.getPosition().longitude));
        LatLng to = orderState == 1 ? startMarker.getPosition() : endMarker.getPosition();
        if (to != null) points.add(new NaviLatLng(to.latitude, to.longitude));
        boolean ok = from != null && to != null && navi.calculateRoute(points);
        if (callback == null) return;
        // Only the engine's single route id is reported, and onSelectRoute and the select-route
        // listener are never called, unlike the SCTX SDK, which can offer several routes to choose
        // from in multiple-route mode.
        if (ok) callback.onCalculateRouteSuccess(new int[]{navi.routeId});
        else callback.onCalculateRouteFailure();
    }

    /** A new engine position: the car marker follows it; the first one of an order without a route starts the route. */
    public void onPosition(LatLng p) {
        boolean first = carMarker.getPosition() == null;
        place(carMarker, p);
        if (first && navi.getNaviPath() == null) reCalculateRoute();
    }

    public void onError(int code, String message) { if (callback != null) callback.onError(code, message); }

    public Marker getStartPointMarker() { return startMarker; }

    public Marker getEndPointMarker() { return endMarker; }

    public Marker getCarMarker() { return carMarker; }

    public void zoomToSpan() {
        LatLngBounds.Builder b = LatLngBounds.builder();
        boolean any = false;
        for (Marker m : new Marker[]{carMarker, orderState == 3 ? endMarker : startMarker}) {
            if (m.getPosition() != null) { b.include(m.getPosition()); any = true; }
        }
        if (any) map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(b.build(), navigationLineMargin[0], navigationLineMargin[1], navigationLineMargin[2], navigationLineMargin[3]));
    }

    public void setNavigationLineMargin(int left, int right, int top, int bottom) { navigationLineMargin = new int[]{left, right, top, bottom}; }

    public void setDriverRouteCallback(DriverRouteCallback c) { callback = c; }

    public void setOnSelectRouteListener(OnSelectRouteListener l) { selectRouteListener = l; }

    /**
     * The adapter is only stored and never set on the markers, whereas the SCTX SDK uses it for
     * the info windows it shows.
     */
    public void setInfoWindowAdapter(AMap.InfoWindowAdapter a) { infoWindowAdapter = a; }

    /**
     * This and the setters below, except setDriverPositionUploadInterval, only store their value,
     * and this class's own code never reads it, while the SCTX SDK changes its route choice,
     * display, fencing and auto-zoom by these settings.
     */
    public void setMultipleRouteNaviMode(boolean b) { multipleRouteNaviMode = b; }

    public void setAllowingClientChooseRouteEnable(boolean b) { allowingClientChooseRoute = b; }

    public void showRouteWhileWaitingPassenger(int type) { waitingRouteType = type; }

    public void syncPassengerSelectedRouteWhileWaiting(boolean b) { syncPassengerSelectedRoute = b; }

    public void setPickupPointType(int type) { pickupPointType = type; }

    public void setDriverPositionUploadInterval(int ms) { driverManager.positionUploadInterval = ms; }

    public void setDestinationFenceRadius(int metres) { destinationFenceRadius = metres; }

    public void setHistoryPoints(List<SCTXTraceLocation> points) { historyPoints = points; }

    public void setAutoZoomToSpanEnable(boolean b) { autoZoomToSpan = b; }

    public void setAutoZoomToSpanInterval(int ms) { autoZoomToSpanInterval = ms; }

    public void destroy() {
        driverManager.destroy();
        startMarker.remove();
        endMarker.remove();
        carMarker.remove();
    }
}
