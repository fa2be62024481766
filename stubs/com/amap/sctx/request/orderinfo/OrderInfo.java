// Stand-in for the SCTX SDK value class com.amap.sctx.request.orderinfo.OrderInfo: the order status as uploaded.
package com.amap.sctx.request.orderinfo;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.core.waypoint.WaypointInfo;
import com.amap.sctx.request.BaseRequest;

import java.util.List;

public class OrderInfo {
    public String orderId, driverId, orderExtra, requestId;
    public int orderStatus;
    public LatLng arrivalPoint;
    public long arrivalTime;
    public List<WaypointInfo> waypoints;

    @Override public String toString() {
        try { return BaseRequest.json(this).toString(); } catch (Exception e) { return super.toString(); }
    }
}
