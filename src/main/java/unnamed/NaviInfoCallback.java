package unnamed;

import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.NaviInfo;

/** The app's side of the navigation engine's events (NaviLocationManager, NaviInfoListener); each a no-op unless overridden. */
public interface NaviInfoCallback {
    default void onLocationChange(AMapNaviLocation location) {
    }

    default void onInitNaviSuccess() {
    }

    default void onInitNaviFailure() {
    }

    default void onGetNavigationText(String text) {
    }

    default void onStartNavi() {
    }

    default void onArriveDestination() {
    }

    default void onCalculateRouteSuccess(AMapCalcRouteResult result) {
    }

    default void onCalculateRouteFailure(AMapCalcRouteResult result) {
    }

    default void onNaviInfoUpdate(NaviInfo info) {
    }

    default void onGpsOpenStatus(boolean open) {
    }

    default void onStopSpeaking() {
    }

    default void onRouteRecalculating() {
    }

    default void onTrafficStatusUpdate() {
    }

    default void onArrivedWayPoint() {
    }

    default void onEmulatorEnd() {
    }

    default void onRouteNotify(AMapNaviRouteNotifyData data) {
    }

    default void onInitNaviState(boolean success) {
    }

    /** The engine's route result without its details (NaviInfoListener); the detailed one follows. */
    default void onCalculateRouteSuccess() {
    }

    default void onCalculateRouteFailure() {
    }

    default void onCalcRouteStart() {
    }

    default void onCalcRouteCancelled() {
    }

    /** The driver left the route (yaw). */
    default void onNeedRecalculate() {
    }

    default void onTrafficJam() {
    }

    default void onGpsSignalWeak(boolean weak) {
    }
}
