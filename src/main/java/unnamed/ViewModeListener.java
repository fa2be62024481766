/*
 * Receives navigation-view events from NaviViewListenerBridge; the result of onNaviBackClick goes
 * back to the SDK.
 */
package unnamed;

public interface ViewModeListener {
    void onViewModeChange(int lastMode, int currentMode);

    void onNaviSettingClick();

    boolean onNaviBackClick();

    /**
     * 日夜间底图切换回调
     */
    void onMapModeChanged();
}
