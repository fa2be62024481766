/*
 * Adapts the AMap navigation listener to the app's NaviInfoCallback. Some SDK events are forwarded
 * to the target, often under different names or with their arguments dropped, and every other
 * callback is a no-op. Calculation results, init outcome, navigation start, location, route
 * notices, navigation text, arrival, recalculation triggers, waypoint arrival, GPS weakness and
 * navigation info updates go through. Lane, cross, camera, facility, service-area and aimless-mode
 * events stop here. Each forward is a direct synchronous call on the thread the SDK uses.
 */
package unnamed;

import com.amap.api.navi.MyNaviListener;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapLaneInfo;
import com.amap.api.navi.model.AMapModelCross;
import com.amap.api.navi.model.AMapNaviCameraInfo;
import com.amap.api.navi.model.AMapNaviCross;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapNaviTrafficFacilityInfo;
import com.amap.api.navi.model.AMapServiceAreaInfo;
import com.amap.api.navi.model.AimLessModeCongestionInfo;
import com.amap.api.navi.model.AimLessModeStat;
import com.amap.api.navi.model.InnerNaviInfo;
import com.amap.api.navi.model.NaviCongestionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviPath;

/**
 * MyNaviListener 回调适配器。
 * 将部分 SDK 导航回调转发给 {@link NaviInfoCallback} 接口实现，
 * 不需要处理的方法留空。
 */
public final class NaviInfoListener implements MyNaviListener {

    /**
     * Must be non-null before the SDK delivers its first forwarded event, since no forwarding
     * method checks it.
     */
    private NaviInfoCallback target;

    public NaviInfoListener(NaviInfoCallback callback) {
        target = callback;
    }

    /**
     * Empty overrides like this one satisfy the interface and discard their events.
     */
    @Override
    public final void updateIntervalCameraInfo(AMapNaviCameraInfo startCamera, AMapNaviCameraInfo endCamera, int status) {
    }

    @Override
    public final void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreas) {
    }

    @Override
    public final void showCross(AMapNaviCross cross) {
    }

    @Override
    public final void hideCross() {
    }

    @Override
    public final void showModeCross(AMapModelCross modelCross) {
    }

    @Override
    public final void hideModeCross() {
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackground, byte[] laneRecommended) {
    }

    @Override
    public final void showLaneInfo(AMapLaneInfo laneInfo) {
    }

    @Override
    public final void hideLaneInfo() {
    }

    /**
     * The route id array is dropped; the target only learns that a calculation succeeded.
     */
    @Override
    public final void onCalculateRouteSuccess(int[] routeIds) {
        target.onCalculateRouteSuccess();
    }

    @Override
    public final void notifyParallelRoad(int parallelRoadType) {
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] facilityInfos) {
    }

    @Override
    public final void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo facilityInfo) {
    }

    @Override
    public final void updateAimlessModeStatistics(AimLessModeStat stat) {
    }

    @Override
    public final void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) {
    }

    @Override
    public final void onPlayRing(int ringType) {
    }

    @Override
    public final void onCalculateRouteSuccess(AMapCalcRouteResult result) {
        // Both success overloads reach the target, so it may see a bare and a result-carrying
        // success for one calculation if the SDK raises both.
        target.onCalculateRouteSuccess(result);
    }

    @Override
    public final void onCalculateRouteFailure(AMapCalcRouteResult result) {
        target.onCalculateRouteFailure(result);
    }

    @Override
    public final void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) {
        target.onRouteNotify(notifyData);
    }

    @Override
    public final void onGpsSignalWeak(boolean weak) {
        target.onGpsSignalWeak(weak);
    }

    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) {
    }

    @Override
    public final void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfos) {
    }

    @Override
    public final void onUpdateTmcStatus(NaviCongestionInfo congestionInfo) {
    }

    @Override
    public final void onStopNavi() {
    }

    @Override
    public final void onSelectRouteId(int routeId) {
    }

    @Override
    public final void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) {
    }

    @Override
    public final void updateBackupPath(NaviPath[] paths) {
    }

    @Override
    public final void onSuggestChangePath(long newPathId, long oldPathId, int reason, String reasonText) {
    }

    @Override
    public final void onUpdateNaviPath() {
    }

    @Override
    public final void onUpdateGpsSignalStrength(int strength) {
    }

    @Override
    public final void onInitNaviFailure() {
        target.onInitNaviFailure();
    }

    @Override
    public final void onInitNaviSuccess() {
        target.onInitNaviSuccess();
    }

    @Override
    public final void onStartNavi(int type) {
        // The start type argument is not passed on.
        target.onStartNavi();
    }

    @Override
    public final void onTrafficStatusUpdate() {
    }

    @Override
    public final void onLocationChange(AMapNaviLocation location) {
        target.onLocationChange(location);
    }

    @Override
    public final void onGetNavigationText(int type, String text) {
    }

    /**
     * Only this text-only variant forwards; the overload that also carries a type is ignored.
     */
    @Override
    public final void onGetNavigationText(String text) {
        target.onGetNavigationText(text);
    }

    @Override
    public final void onEndEmulatorNavi() {
    }

    @Override
    public final void onArriveDestination() {
        target.onArriveDestination();
    }

    @Override
    public final void onCalculateRouteFailure(int errorCode) {
        // The numeric error code is discarded; the result-object failure overload keeps its
        // details.
        target.onCalculateRouteFailure();
    }

    @Override
    public final void onReCalculateRouteForYaw() {
        // A recalculation caused by leaving the route reaches the target as onNeedRecalculate.
        target.onNeedRecalculate();
    }

    @Override
    public final void onReCalculateRouteForTrafficJam() {
        // A recalculation triggered by a traffic jam maps to onTrafficJam.
        target.onTrafficJam();
    }

    @Override
    public final void onArrivedWayPoint(int wayPointIndex) {
        // The waypoint index is dropped, so the target cannot tell which waypoint was reached.
        target.onArrivedWayPoint();
    }

    @Override
    public final void onGpsOpenStatus(boolean opened) {
    }

    @Override
    public final void onNaviInfoUpdate(NaviInfo naviInfo) {
        // Fires on each navigation info update, with the SDK object passed through unchanged.
        target.onNaviInfoUpdate(naviInfo);
    }
}
