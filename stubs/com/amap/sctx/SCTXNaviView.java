// Stand-in for the SCTX SDK navigation view com.amap.sctx.SCTXNaviView: no rendering; a FrameLayout that holds an
// in-memory AMap and the options it is given, holds the SDK layout's containers (by the ids the app's resources
// name) and the default layout's back and settings buttons (which tell its listener), and on a mode change starts or
// stops the navigation engine and fires onViewModeChange.
package com.amap.sctx;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.navi.AMapNavi;

public class SCTXNaviView extends FrameLayout {
    private static final String[] CONTAINERS = {"road_name_container", "navi_sdk_navi_container", "navi_sdk_lbs_navi_middle_layout"};
    private final AMap map = new AMap();
    public final SCTXNaviViewOptions options = new SCTXNaviViewOptions();
    private SCTXNaviViewListener listener;
    private int viewMode;
    public final View backButton, settingButton;

    public SCTXNaviView(Context context) {
        super(context);
        for (String name : CONTAINERS) {
            int id = context.getResources().getIdentifier(name, "id", context.getPackageName());
            if (id == 0) continue;
            RelativeLayout container = new RelativeLayout(context);
            container.setId(id);
            addView(container);
        }
        backButton = new View(context);
        backButton.setOnClickListener(v -> { if (listener != null) listener.onNaviBackClick(); });
        addView(backButton);
        settingButton = new View(context);
        settingButton.setOnClickListener(v -> { if (listener != null) listener.onNaviSettingClick(); });
        addView(settingButton);
    }

    public AMap getMap() { return map; }

    public int getCurrentViewMode() { return viewMode; }

    public void setSCTXNaviViewListener(SCTXNaviViewListener l) { listener = l; }

    /** 0 = map, 1 = navigation (the engine starts or stops); other modes are refused. */
    public boolean changeViewMode(int mode) {
        if (mode != 0 && mode != 1) return false;
        viewMode = mode;
        AMapNavi navi = AMapNavi.getInstance(getContext());
        if (mode == 1) navi.startNavi(1);
        else navi.stopNavi();
        if (listener != null) listener.onViewModeChange(0, mode);
        return true;
    }

    /** Takes over the options set; a night or day map mode switches the map type (3 night, 1 day). */
    public void setSCTXNaviViewOptions(SCTXNaviViewOptions o) {
        if (o == null) return;
        if (o.naviViewMapMode != null && o.naviViewMapMode != options.naviViewMapMode) {
            options.naviViewMapMode = o.naviViewMapMode;
            if (o.naviViewMapMode != SCTXNaviViewOptions.NaviViewMapMode.AUTO) map.setMapType(o.naviViewMapMode == SCTXNaviViewOptions.NaviViewMapMode.NEIGHT ? 3 : 1);
            if (listener != null) listener.onNaviViewMapModeChanged(o.naviViewMapMode);
        }
        if (o.naviAngleMode != null && o.naviAngleMode != options.naviAngleMode) {
            options.naviAngleMode = o.naviAngleMode;
            if (listener != null) listener.onNaviAngleModeChanged(o.naviAngleMode);
        }
        if (o.autoChangeNaviZoom != null) options.autoChangeNaviZoom = o.autoChangeNaviZoom;
        if (o.showDefaultNaviLayout != null) options.showDefaultNaviLayout = o.showDefaultNaviLayout;
        if (o.showTrafficButton != null) options.showTrafficButton = o.showTrafficButton;
        if (o.drawBackupRouteOverlay != null) options.drawBackupRouteOverlay = o.drawBackupRouteOverlay;
        if (o.routeOverlayOptions != null) options.routeOverlayOptions = o.routeOverlayOptions;
    }
}
