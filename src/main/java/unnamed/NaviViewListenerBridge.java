/*
 * Forwards navigation-view UI callbacks from the SCTX view to a ViewModeListener. View-mode
 * changes and the setting and back clicks pass straight through. Map-mode changes reach the
 * listener as a bare notification. Overview, load, show-mode and angle events are not forwarded.
 */
package unnamed;

import com.amap.sctx.SCTXNaviViewListener;
import com.amap.sctx.SCTXNaviViewOptions;

/**
 * 实现 SCTXNaviViewListener，将界面回调转发给 ViewModeListener
 */
public final class NaviViewListenerBridge implements SCTXNaviViewListener {

    final MapStyleApplier applier;
    final ViewModeListener listener;

    /**
     * Neither argument is checked; a null listener fails on the first forwarded callback.
     */
    public NaviViewListenerBridge(MapStyleApplier mapStyleApplier, ViewModeListener viewModeListener) {
        this.applier = mapStyleApplier;
        this.listener = viewModeListener;
    }

    /**
     * 界面模式切换
     */
    @Override
    public final void onViewModeChange(int lastMode, int currentMode) {
        listener.onViewModeChange(lastMode, currentMode);

    }

    /**
     * 设置界面点击
     */
    @Override
    public final void onNaviSettingClick() {
        listener.onNaviSettingClick();

    }

    /**
     * 退出界面
     */
    @Override
    public final boolean onNaviBackClick() {
        // The listener's answer is returned to the SDK unchanged.
        boolean flag = listener.onNaviBackClick();
        return flag;
    }

    @Override
    public final void onOverviewButtonClick() {

    }

    @Override
    public final void onSCTXNaviViewLoaded() {

    }

    /**
     * 日夜间底图切换回调
     * @param mapMode
     */
    @Override
    public final void onNaviViewMapModeChanged(SCTXNaviViewOptions.NaviViewMapMode mapMode) {
        // 地图模式枚举转为整型常量
        int mode;
        // DAY gives 2, AUTO 1 and NEIGHT 3, and any other value falls back to DAY's 2. These 1–3
        // codes are not the 11–13 codes buildMapMode accepts. A null mapMode throws
        // NullPointerException at the switch.
        switch (mapMode) {
            case DAY:
                mode = NaviViewOptionsBuilder.MapModeConstants.DAY;
                break;
            case AUTO:
                mode = NaviViewOptionsBuilder.MapModeConstants.AUTO;
                break;
            case NEIGHT:
                mode = NaviViewOptionsBuilder.MapModeConstants.NIGHT;
                break;
            default:
                mode = NaviViewOptionsBuilder.MapModeConstants.DAY;
                break;
        }
        listener.onMapModeChanged();

    }

    @Override
    public final void onNaviViewShowMode(int showMode) {

    }

    /**
     * 角度模式改变
     * @param angle
     */
    @Override
    public final void onNaviAngleModeChanged(SCTXNaviViewOptions.NaviAngleMode angle) {
        // 角度模式枚举转为整型常量
        int angleType;
        // CAR_UP_MODE gives 1 and NORTH_UP_MODE 2, and other values fall back to 1. These differ
        // from the 0/1 codes buildAngleMode takes.
        switch (angle) {
            case CAR_UP_MODE:
                angleType = NaviViewOptionsBuilder.AngleModeConstants.CAR_UP_MODE;
                break;
            case NORTH_UP_MODE:
                angleType = NaviViewOptionsBuilder.AngleModeConstants.NORTH_UP_MODE;
                break;
            default:
                angleType = NaviViewOptionsBuilder.AngleModeConstants.CAR_UP_MODE;
                break;
        }

    }

}
