// Stand-in for Amap's navigation SDK callback com.amap.api.navi.MyNaviListener: the engine's events, each a no-op
// unless overridden.
package com.amap.api.navi;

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

public interface MyNaviListener {
    default void updateIntervalCameraInfo(AMapNaviCameraInfo startCamera, AMapNaviCameraInfo endCamera, int status) { }

    default void onServiceAreaUpdate(AMapServiceAreaInfo[] serviceAreas) { }

    default void showCross(AMapNaviCross cross) { }

    default void hideCross() { }

    default void showModeCross(AMapModelCross modelCross) { }

    default void hideModeCross() { }

    default void showLaneInfo(AMapLaneInfo[] laneInfos, byte[] laneBackground, byte[] laneRecommended) { }

    default void showLaneInfo(AMapLaneInfo laneInfo) { }

    default void hideLaneInfo() { }

    default void onCalculateRouteSuccess(int[] routeIds) { }

    default void notifyParallelRoad(int parallelRoadType) { }

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo[] facilityInfos) { }

    default void OnUpdateTrafficFacility(AMapNaviTrafficFacilityInfo facilityInfo) { }

    default void updateAimlessModeStatistics(AimLessModeStat stat) { }

    default void updateAimlessModeCongestionInfo(AimLessModeCongestionInfo congestionInfo) { }

    default void onPlayRing(int ringType) { }

    default void onCalculateRouteSuccess(AMapCalcRouteResult result) { }

    default void onCalculateRouteFailure(AMapCalcRouteResult result) { }

    default void onNaviRouteNotify(AMapNaviRouteNotifyData notifyData) { }

    default void onGpsSignalWeak(boolean weak) { }

    default void onInnerNaviInfoUpdate(InnerNaviInfo innerNaviInfo) { }

    default void onInnerNaviInfoUpdate(InnerNaviInfo[] innerNaviInfos) { }

    default void onUpdateTmcStatus(NaviCongestionInfo congestionInfo) { }

    default void onStopNavi() { }

    default void onSelectRouteId(int routeId) { }

    default void updateCameraInfo(AMapNaviCameraInfo[] cameraInfos) { }

    default void updateBackupPath(NaviPath[] paths) { }

    default void onSuggestChangePath(long newPathId, long oldPathId, int reason, String reasonText) { }

    default void onUpdateNaviPath() { }

    default void onUpdateGpsSignalStrength(int strength) { }

    default void onInitNaviFailure() { }

    default void onInitNaviSuccess() { }

    default void onStartNavi(int type) { }

    default void onTrafficStatusUpdate() { }

    default void onLocationChange(AMapNaviLocation location) { }

    default void onGetNavigationText(int type, String text) { }

    default void onGetNavigationText(String text) { }

    default void onEndEmulatorNavi() { }

    default void onArriveDestination() { }

    default void onCalculateRouteFailure(int errorCode) { }

    default void onReCalculateRouteForYaw() { }

    default void onReCalculateRouteForTrafficJam() { }

    default void onArrivedWayPoint(int wayPointIndex) { }

    default void onGpsOpenStatus(boolean opened) { }

    default void onNaviInfoUpdate(NaviInfo naviInfo) { }
}
