// Stand-in for Amap's navigation page component com.amap.api.navi.AmapNaviPage: closes the running navigation page.
package com.amap.api.navi;

public class AmapNaviPage {
    private static final AmapNaviPage INSTANCE = new AmapNaviPage();

    public static AmapNaviPage getInstance() { return INSTANCE; }

    public void exitRouteActivity() {
        if (AmapRouteActivity.running != null) AmapRouteActivity.running.finish();
    }
}
