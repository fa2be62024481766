// Stand-in for Amap's navigation SDK value class com.amap.api.navi.model.AMapNaviForbiddenInfo: a no-entry point on the route.
package com.amap.api.navi.model;

public class AMapNaviForbiddenInfo {
    public int forbiddenType, carType;
    public String carTypeDesc, forbiddenTime, roadName;
    public double longitude, latitude;
}
