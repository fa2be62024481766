// Stand-in for the SCTX SDK value class com.amap.sctx.core.waypoint.WaypointExtras: via points and searched places for a track upload.
package com.amap.sctx.core.waypoint;

import java.util.List;

public class WaypointExtras {
    public List<WaypointInfo> waypoints;
    public List<String> searchedPois;
    public int searchStatus;

    public void setWaypoints(List<WaypointInfo> l) { waypoints = l; }

    public void setSearchedPois(List<String> l) { searchedPois = l; }

    public void setSearchStatus(int s) { searchStatus = s; }

    public boolean hasData() { return (waypoints != null && !waypoints.isEmpty()) || (searchedPois != null && !searchedPois.isEmpty()); }
}
