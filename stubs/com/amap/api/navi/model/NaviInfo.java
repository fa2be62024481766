// Stand-in for Amap's navigation SDK value class com.amap.api.navi.model.NaviInfo: what is left of the route.
package com.amap.api.navi.model;

public class NaviInfo {
    private final int retainDistance, retainTime;

    public NaviInfo(int retainDistance, int retainTime) { this.retainDistance = retainDistance; this.retainTime = retainTime; }

    public int getPathRetainDistance() { return retainDistance; }

    public int getPathRetainTime() { return retainTime; }
}
