// Stand-in for the SCTX SDK value class com.amap.sctx.core.routeinfo.RouteInfo: the driver's route and position for a track upload.
package com.amap.sctx.core.routeinfo;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.SCTXRelayOrderInfo;

import java.util.ArrayList;
import java.util.List;

public class RouteInfo {
    public LatLng currentLocation;
    public long routeId, remainingTime;
    public int routeType, remainingDistance, totalDistance, naviType;
    public String routeSource;
    public List<LatLng> trackPoints = new ArrayList<>();
    public List<Integer> trafficStatuses = new ArrayList<>();
    public SCTXRelayOrderInfo relayOrderInfo;

    public LatLng getCurrentLocation() { return currentLocation; }

    public long getRouteId() { return routeId; }

    public List<LatLng> getTrackPoints() { return trackPoints; }

    public int getRouteType() { return routeType; }

    public List<Integer> getTrafficStatuses() { return trafficStatuses; }

    public int getRemainingDistance() { return remainingDistance; }

    public long getRemainingTime() { return remainingTime; }

    public int getTotalDistance() { return totalDistance; }

    public int getNaviType() { return naviType; }

    public String getRouteSource() { return routeSource; }

    public SCTXRelayOrderInfo getRelayOrderInfo() { return relayOrderInfo; }
}
