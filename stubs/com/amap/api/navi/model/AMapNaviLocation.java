// Stand-in for Amap's navigation SDK value class com.amap.api.navi.model.AMapNaviLocation: the engine's position
// (location type 0 = gps, 1 = network).
package com.amap.api.navi.model;

import android.location.Location;
import android.location.LocationManager;

public class AMapNaviLocation {
    private final Location location;

    public AMapNaviLocation(Location location) { this.location = location; }

    public int getLocationType() { return LocationManager.GPS_PROVIDER.equals(location.getProvider()) ? 0 : 1; }

    public NaviLatLng getCoord() { return new NaviLatLng(location.getLatitude(), location.getLongitude()); }

    public float getSpeed() { return location.getSpeed(); }

    public double getAltitude() { return location.getAltitude(); }

    public float getAccuracy() { return location.getAccuracy(); }

    public float getBearing() { return location.getBearing(); }

    public long getTime() { return location.getTime(); }
}
