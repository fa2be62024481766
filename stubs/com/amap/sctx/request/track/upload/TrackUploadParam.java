// Stand-in for the SCTX SDK value class com.amap.sctx.request.track.upload.TrackUploadParam: a route/track upload.
package com.amap.sctx.request.track.upload;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.SCTXRelayOrderInfo;

import java.util.List;

public class TrackUploadParam {
    public String orderId, routeId, trafficInfo, waypointInfo, routeSource;
    public int orderStatus, routeType, remainingDistance, totalDistance, naviType, relayStatus;
    public long remainingTime;
    public List<LatLng> trackPoints;
    public LatLng currentLocation;
    public SCTXRelayOrderInfo relayOrderInfo;
}
