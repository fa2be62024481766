// Stand-in for the SCTX SDK callback com.amap.sctx.SCTXNaviViewListener: events of the navigation view.
package com.amap.sctx;

public interface SCTXNaviViewListener {
    /** code 0 = the view switched to mode (0 = map, 1 = navigation); other codes = the switch failed. */
    void onViewModeChange(int code, int mode);

    void onNaviSettingClick();

    boolean onNaviBackClick();

    void onOverviewButtonClick();

    void onSCTXNaviViewLoaded();

    void onNaviViewMapModeChanged(SCTXNaviViewOptions.NaviViewMapMode mapMode);

    void onNaviViewShowMode(int showMode);

    void onNaviAngleModeChanged(SCTXNaviViewOptions.NaviAngleMode angleMode);
}
