// Stand-in for the SCTX SDK value class com.amap.sctx.WayPointInfo: a via point of a passenger (type 0 pick-up, 1 drop-off).
package com.amap.sctx;

import com.amap.api.maps.model.LatLng;

public class WayPointInfo {
    private final int type;
    private final String userId;
    private final LatLng position;

    public WayPointInfo(int type, String userId, LatLng position) { this.type = type; this.userId = userId; this.position = position; }

    public int getType() { return type; }

    public String getUserId() { return userId; }

    public LatLng getPosition() { return position; }
}
