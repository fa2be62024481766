// Stand-in for Amap's navigation SDK value class com.amap.api.navi.model.AMapNaviLimitInfo: a limit or incident on the route.
package com.amap.api.navi.model;

public class AMapNaviLimitInfo {
    public int type;
    public double longitude, latitude;
    public String currentRoadName;
}
