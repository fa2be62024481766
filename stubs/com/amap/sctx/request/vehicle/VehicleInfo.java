// Stand-in for the SCTX SDK value class com.amap.sctx.request.vehicle.VehicleInfo: one vehicle position.
package com.amap.sctx.request.vehicle;

import com.amap.api.maps.model.LatLng;

public class VehicleInfo {
    public String city, vehicleId, orderId;
    public LatLng position;
    public float accuracy, speed, bearing;
    public int locationType, vehicleType;
    public long locationTime;
}
