// Stand-in for the SCTX SDK value class com.amap.sctx.driver.params.DriverParams: the driver side's order state.
package com.amap.sctx.driver.params;

import com.amap.api.maps.model.LatLng;

public class DriverParams {
    public String driverId, orderId, orderExtra;
    public int orderStatus;
    public LatLng arrivalPoint;
    public long arrivalTime, lastUploadTime;
    public boolean routeUploaded, skipRouteWhenBoarding, waypointSearchEnabled, relayUploadPending;
}
