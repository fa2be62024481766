// Stand-in for AutoNavi's route engine value class com.autonavi.ae.route.GeoPoint: a point as its only caller
// (RouteGeoPoint) hands it, latitude first.
package com.autonavi.ae.route;

public class GeoPoint {
    private double latitude, longitude;

    public GeoPoint() { }

    public GeoPoint(double latitude, double longitude) { this.latitude = latitude; this.longitude = longitude; }

    public double getLatitude() { return latitude; }

    public double getLongitude() { return longitude; }
}
