// Stand-in for Amap's navigation SDK value class com.amap.api.navi.model.AMapNaviPath: a calculated route as its points,
// with the restriction, no-entry and limit notes the engine found (none in this stand-in unless set).
package com.amap.api.navi.model;

import android.location.Location;

import java.util.ArrayList;
import java.util.List;

public class AMapNaviPath {
    private final List<NaviLatLng> coords;
    public AMapRestrictionInfo restrictionInfo;
    public List<AMapNaviForbiddenInfo> forbiddenInfos = new ArrayList<>();
    public List<AMapNaviLimitInfo> limitInfos = new ArrayList<>();

    public AMapNaviPath(List<NaviLatLng> coords) { this.coords = coords; }

    public List<NaviLatLng> getCoordList() { return coords; }

    public AMapRestrictionInfo getRestrictionInfo() { return restrictionInfo; }

    public List<AMapNaviForbiddenInfo> getForbiddenInfos() { return forbiddenInfos; }

    public List<AMapNaviLimitInfo> getLimitInfos() { return limitInfos; }

    /** Length in metres along the points. */
    public int getAllLength() {
        float total = 0;
        float[] d = new float[1];
        for (int i = 0; i + 1 < coords.size(); i++) {
            Location.distanceBetween(coords.get(i).getLatitude(), coords.get(i).getLongitude(), coords.get(i + 1).getLatitude(), coords.get(i + 1).getLongitude(), d);
            total += d[0];
        }
        return Math.round(total);
    }
}
