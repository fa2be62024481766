// Stand-in for the SCTX SDK class com.amap.sctx.driver.waypoint.WaypointManager: the via points of the order.
package com.amap.sctx.driver.waypoint;

import com.amap.sctx.WayPointInfo;
import com.amap.sctx.core.waypoint.WaypointInfo;

import java.util.ArrayList;
import java.util.List;

public class WaypointManager {
    private final List<WaypointInfo> waypoints = new ArrayList<>();

    public synchronized void setWayPoints(List<WayPointInfo> list) {
        waypoints.clear();
        if (list != null) for (WayPointInfo w : list) waypoints.add(new WaypointInfo(w.getType(), w.getUserId(), w.getPosition()));
    }

    public synchronized List<WaypointInfo> getWaypoints() { return new ArrayList<>(waypoints); }
}
