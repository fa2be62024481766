// Stand-in for Amap's route search value class com.amap.api.services.route.TMC: a stretch of road with its traffic status.
package com.amap.api.services.route;

import com.amap.api.services.core.LatLonPoint;

import java.util.List;

public class TMC {
    private final String status;
    private final List<LatLonPoint> polyline;

    public TMC(String status, List<LatLonPoint> polyline) { this.status = status; this.polyline = polyline; }

    public String getStatus() { return status; }

    public List<LatLonPoint> getPolyline() { return polyline; }
}
