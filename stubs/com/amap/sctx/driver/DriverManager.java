// Stand-in for the SCTX SDK's driver core com.amap.sctx.driver.DriverManager: holds the order's driver-side state for
// its DriverRouteManager and drives the DriverNetManager: order status uploads on each state, and on each engine
// position a vehicle position upload (at most one per upload interval) and a track upload (at most one a second).
// It starts the SDK's log (LogManager) with the order and releases it, uploading what is left, when it ends.
package com.amap.sctx.driver;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.core.routeinfo.RouteInfo;
import com.amap.sctx.core.waypoint.AddressItem;
import com.amap.sctx.driver.params.DriverParams;
import com.amap.sctx.driver.waypoint.WaypointManager;
import com.amap.sctx.log.LogManager;
import com.amap.sctx.request.BaseNetManager;
import com.amap.sctx.utils.ThreadUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DriverManager {
    private static final int MSG_UPLOAD_TRACK = 104;
    private final DriverRouteManager routeManager;
    private final AMapNavi navi;
    private final DriverParams params = new DriverParams();
    private final WaypointManager waypointManager = new WaypointManager();
    /** The SDK's DriverNetManager (first-commit code, so made by name: this stand-in compiles without it). */
    public final BaseNetManager netManager;
    /** The last result the net manager handed over, by its code. */
    public final Map<Integer, Object> results = new HashMap<>();
    public int positionUploadInterval = 1000;
    private long traceStartTime, lastPositionUpload;
    private Location lastLocation;
    private final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override public void handleMessage(Message m) {
            if (m.what == MSG_UPLOAD_TRACK) uploadTrack();
            else results.put(m.what, m.obj);
        }
    };
    private final MyNaviListener naviListener = new MyNaviListener() {
        @Override public void onLocationChange(AMapNaviLocation l) { onPosition(navi.extraGps); }

        @Override public void onCalculateRouteSuccess(int[] routeIds) { params.routeUploaded = false; uploadTrack(); }
    };

    public DriverManager(Context context, DriverRouteManager routeManager) {
        this.routeManager = routeManager;
        LogManager.init(context, true);
        navi = AMapNavi.getInstance(context);
        navi.addAMapNaviListener(naviListener);
        try {
            netManager = (BaseNetManager) Class.forName("com.amap.sctx.driver.net.DriverNetManager")
                    .getConstructor(DriverManager.class, Context.class).newInstance(this, context);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        netManager.setTarget(handler);
    }

    public void setOrder(OrderProperty o) { params.orderId = o.getOrderId(); netManager.setOrder(o); }

    public void setOrderStatus(int status) {
        params.orderStatus = status;
        if (status == 3) traceStartTime = System.currentTimeMillis();
        if (params.orderId != null) netManager.uploadOrderStatus(0);
    }

    public void setWayPoints(List<com.amap.sctx.WayPointInfo> list) {
        waypointManager.setWayPoints(list);
        if (params.orderId != null) netManager.uploadOrderStatus(1);
    }

    public DriverParams getDriverParams() { return params; }

    public WaypointManager getWaypointManager() { return waypointManager; }

    public int getOrderStatus() { return params.orderStatus; }

    public int getOrderType() { return routeManager.orderProperty == null ? 0 : routeManager.orderProperty.getOrderType(); }

    public AMapNavi getAMapNavi() { return navi; }

    public RouteOverlayOptions getOptions() { return routeManager.options; }

    public long getTraceStartTime() { return traceStartTime; }

    public List<AddressItem> getAddressItems() { return new ArrayList<>(); }

    public List<String> getSearchedPois() { return new ArrayList<>(); }

    public int getSearchStatus() { return 0; }

    public void notifyError(int code, String detail) { routeManager.onError(code, detail); }

    /** The route and position for a track upload; null until there are both. */
    public RouteInfo getRouteInfo() {
        AMapNaviPath path = navi.getNaviPath();
        if (path == null || lastLocation == null) return null;
        RouteInfo r = new RouteInfo();
        r.currentLocation = new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude());
        r.routeId = navi.routeId;
        for (NaviLatLng p : path.getCoordList()) r.trackPoints.add(new LatLng(p.getLatitude(), p.getLongitude()));
        r.totalDistance = r.remainingDistance = path.getAllLength();
        r.naviType = navi.navigating ? 1 : 0;
        r.routeSource = "calculate";
        return r;
    }

    public void sendMessageDelayed(int what, long delayMs) {
        handler.removeMessages(what);
        handler.sendEmptyMessageDelayed(what, delayMs);
    }

    private void uploadTrack() {
        ThreadUtils.getExecutor().execute(new Runnable() {
            @Override public void run() {
                synchronized (DriverManager.this) { netManager.uploadTrack(false, false); }
            }
        });
    }

    private void onPosition(Location l) {
        if (l == null) return;
        lastLocation = l;
        routeManager.onPosition(new LatLng(l.getLatitude(), l.getLongitude()));
        long now = System.currentTimeMillis();
        if (now - lastPositionUpload >= positionUploadInterval) {
            lastPositionUpload = now;
            netManager.onLocationChanged(l);
        }
        uploadTrack();
    }

    public void destroy() {
        navi.removeAMapNaviListener(naviListener);
        handler.removeCallbacksAndMessages(null);
        LogManager.release(true);
    }
}
