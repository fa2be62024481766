/*
 * Creates one DriverRouteManager over the applier's navigation view with the given route overlay
 * options. Its setters pass route mode, callbacks, the info window adapter, waypoints, order
 * state, auto zoom and route selection straight through to that manager.
 */
package unnamed;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.WayPointInfo;

import java.util.List;

public final class RouteManagerHolder {
    public DriverRouteManager routeManager;

    public RouteManagerHolder(MapStyleApplier mapStyleApplier, Context context, RouteOverlayOptions routeOverlayOptions) {
        // The context and options go only to the manager's constructor; the holder keeps neither
        // of them.
        this.routeManager = new DriverRouteManager(context, mapStyleApplier.naviView, routeOverlayOptions);
    }

    /**
     * Forwards to setMultipleRouteNaviMode.
     */
    public final void setMultipleRouteMode(boolean enabled) {
        this.routeManager.setMultipleRouteNaviMode(enabled);
    }

    public final void setRouteCallback(DriverRouteManager.DriverRouteCallback driverRouteCallback) {
        this.routeManager.setDriverRouteCallback(driverRouteCallback);
    }

    public final void setInfoWindowAdapter(AMap.InfoWindowAdapter infoWindowAdapter) {
        this.routeManager.setInfoWindowAdapter(infoWindowAdapter);
    }

    public final void setWayPoints(List<WayPointInfo> list) {
        this.routeManager.setWayPoints(list);
    }

    /**
     * The order state integer is passed through unchanged, and its meaning is decided by
     * DriverRouteManager.
     */
    public final void setOrderState(int orderState) {
        this.routeManager.setOrderState(orderState);
    }

    public final void setAutoZoomToSpan(boolean enabled) {
        this.routeManager.setAutoZoomToSpanEnable(enabled);
    }

    public final void setOnSelectRouteListener(DriverRouteManager.OnSelectRouteListener onSelectRouteListener) {
        this.routeManager.setOnSelectRouteListener(onSelectRouteListener);
    }
}
