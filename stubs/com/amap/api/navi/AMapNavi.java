// Stand-in for Amap's navigation engine com.amap.api.navi.AMapNavi: no routing or guidance; it records the positions
// and settings it is handed, holds the route it is given (a straight path through the points, a point about every
// 200 m) and calls its listeners back: positions, a calculated route, navigation started and stopped.
package com.amap.api.navi;

import android.content.Context;
import android.location.Location;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.NaviLatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AMapNavi {
    private static AMapNavi instance;
    public static boolean customPosControlEnabled;
    public final List<MyNaviListener> listeners = new CopyOnWriteArrayList<>();
    public final List<ParallelRoadListener> parallelRoadListeners = new CopyOnWriteArrayList<>();
    public String customPosControlConfig;
    public int extraGpsType, parallelRoadFlag = -1, stopSpeakCount, routeId;
    public Location extraGps;
    public boolean navigating;
    private AMapNaviPath path;

    public static synchronized AMapNavi getInstance(Context context) {
        if (instance == null) instance = new AMapNavi();
        return instance;
    }

    public static String getVersion() { return "stand-in"; }

    public static void setCustomPosControlEnable(boolean enabled) { customPosControlEnabled = enabled; }

    public void setCustomPosControlConfig(String config) { customPosControlConfig = config; }

    /** A position from outside (type 2 = the app's own fix); the listeners get it as the engine's position. */
    public void setExtraGPSData(int type, Location location) {
        extraGpsType = type;
        extraGps = location;
        if (location == null) return;
        AMapNaviLocation l = new AMapNaviLocation(location);
        // The raw fix goes straight to the listeners, while Amap's engine takes it as input and
        // reports its own matched position.
        for (MyNaviListener listener : listeners) listener.onLocationChange(l);
    }

    /** The route through these points (at least two); the listeners are told of success or failure. */
    public boolean calculateRoute(List<NaviLatLng> points) {
        if (points == null || points.size() < 2) {
            for (MyNaviListener l : listeners) { l.onCalculateRouteFailure(new AMapCalcRouteResult(2, 0, "too few points")); l.onCalculateRouteFailure(2); }
            return false;
        }
        List<NaviLatLng> line = new ArrayList<>();
        float[] d = new float[1];
        for (int i = 0; i + 1 < points.size(); i++) {
            NaviLatLng p = points.get(i), q = points.get(i + 1);
            Location.distanceBetween(p.getLatitude(), p.getLongitude(), q.getLatitude(), q.getLongitude(), d);
            int n = Math.max(1, (int) (d[0] / 200));
            for (int k = 0; k < n; k++) {
                line.add(new NaviLatLng(p.getLatitude() + (q.getLatitude() - p.getLatitude()) * k / n, p.getLongitude() + (q.getLongitude() - p.getLongitude()) * k / n));
            }
        }
        line.add(points.get(points.size() - 1));
        path = new AMapNaviPath(line);
        routeId++;
        // Both callbacks run before calculateRoute returns, while Amap's engine plans the route
        // asynchronously and calls back later.
        for (MyNaviListener l : listeners) { l.onCalculateRouteSuccess(new int[]{routeId}); l.onCalculateRouteSuccess(new AMapCalcRouteResult(0, 0, null)); }
        return true;
    }

    public AMapNaviPath getNaviPath() { return path; }

    public boolean startNavi(int type) {
        if (path == null) return false;
        navigating = true;
        for (MyNaviListener l : listeners) l.onStartNavi(type);
        return true;
    }

    public void stopNavi() {
        if (!navigating) return;
        navigating = false;
        for (MyNaviListener l : listeners) l.onStopNavi();
    }

    /**
     * Only counted here, while Amap's engine stops its voice broadcast.
     */
    public void stopSpeak() { stopSpeakCount++; }

    /**
     * The flag is only stored and the parallel-road listeners are never called, while Amap's
     * engine switches between main and side road.
     */
    public void switchParallelRoad(int flag) { parallelRoadFlag = flag; }

    public String getRouteSdkVersion() { return getVersion(); }

    public String getRouteVersion() { return String.valueOf(routeId); }

    public void addAMapNaviListener(MyNaviListener l) { if (l != null && !listeners.contains(l)) listeners.add(l); }

    public void removeAMapNaviListener(MyNaviListener l) { listeners.remove(l); }

    public void addParallelRoadListener(ParallelRoadListener l) { if (l != null) parallelRoadListeners.add(l); }

    public void removeParallelRoadListener(ParallelRoadListener l) { parallelRoadListeners.remove(l); }

    public void destroy() {
        stopNavi();
        listeners.clear();
        parallelRoadListeners.clear();
        path = null;
        synchronized (AMapNavi.class) { if (instance == this) instance = null; }
    }
}
