// Stand-in for the SCTX SDK request com.amap.sctx.request.vehicle.VehicleUploadRequest.
package com.amap.sctx.request.vehicle;

public class VehicleUploadRequest {
    public final VehicleUploadParam param;

    public VehicleUploadRequest(VehicleUploadParam param) { this.param = param; }
}
