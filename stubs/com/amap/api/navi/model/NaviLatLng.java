// Stand-in for Amap's navigation SDK value class com.amap.api.navi.model.NaviLatLng.
package com.amap.api.navi.model;

public class NaviLatLng {
    private final double latitude, longitude;

    public NaviLatLng(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
