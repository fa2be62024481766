// Stand-in for Amap's navigation SDK value class com.amap.api.navi.model.AMapNaviRouteNotifyData: a notice about the route.
package com.amap.api.navi.model;

public class AMapNaviRouteNotifyData {
    public boolean success;
    public int notifyType, distance;
    public double longitude, latitude;
    public String roadName, reason, subTitle;

    public boolean isSuccess() { return success; }

    public int getNotifyType() { return notifyType; }

    public int getDistance() { return distance; }

    public double getLongitude() { return longitude; }

    public double getLatitude() { return latitude; }

    public String getRoadName() { return roadName; }

    public String getReason() { return reason; }

    public String getSubTitle() { return subTitle; }
}
