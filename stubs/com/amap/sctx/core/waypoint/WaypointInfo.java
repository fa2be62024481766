// Stand-in for the SCTX SDK value class com.amap.sctx.core.waypoint.WaypointInfo: a via point as sent to the server.
package com.amap.sctx.core.waypoint;

import com.amap.api.maps.model.LatLng;

public class WaypointInfo {
    public final int type;
    public final String userId;
    public final LatLng position;

    public WaypointInfo(int type, String userId, LatLng position) { this.type = type; this.userId = userId; this.position = position; }
}
