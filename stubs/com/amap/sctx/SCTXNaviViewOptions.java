// Stand-in for the SCTX SDK settings com.amap.sctx.SCTXNaviViewOptions of the navigation view: kept as set.
package com.amap.sctx;

public class SCTXNaviViewOptions {
    public enum NaviAngleMode { CAR_UP_MODE, NORTH_UP_MODE }

    public enum NaviViewMapMode { AUTO, DAY, NEIGHT }

    public NaviAngleMode naviAngleMode;
    public NaviViewMapMode naviViewMapMode;
    public Boolean autoChangeNaviZoom, showDefaultNaviLayout, showTrafficButton, drawBackupRouteOverlay;
    public RouteOverlayOptions routeOverlayOptions;

    public SCTXNaviViewOptions setNaviAngleMode(NaviAngleMode m) { naviAngleMode = m; return this; }

    public SCTXNaviViewOptions setNaviViewMapMode(NaviViewMapMode m) { naviViewMapMode = m; return this; }

    public SCTXNaviViewOptions setAutoChangeNaviZoom(boolean b) { autoChangeNaviZoom = b; return this; }

    public SCTXNaviViewOptions setShowDefaultNaviLayout(boolean b) { showDefaultNaviLayout = b; return this; }

    public SCTXNaviViewOptions setShowTrafficButton(boolean b) { showTrafficButton = b; return this; }

    public SCTXNaviViewOptions setDrawBackupRouteOverlay(boolean b) { drawBackupRouteOverlay = b; return this; }

    public SCTXNaviViewOptions setRouteOverlayOptions(RouteOverlayOptions o) { routeOverlayOptions = o; return this; }
}
