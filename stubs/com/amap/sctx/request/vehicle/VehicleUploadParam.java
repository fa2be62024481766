// Stand-in for the SCTX SDK value class com.amap.sctx.request.vehicle.VehicleUploadParam: a vehicle position upload.
package com.amap.sctx.request.vehicle;

import java.util.List;

public class VehicleUploadParam {
    public String deviceInfo, requestId, type;
    public long timestamp;
    public List<VehicleInfo> vehicles;
}
