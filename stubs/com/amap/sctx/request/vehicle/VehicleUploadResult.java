// Stand-in for the SCTX SDK answer com.amap.sctx.request.vehicle.VehicleUploadResult.
package com.amap.sctx.request.vehicle;

import com.amap.sctx.request.BaseResult;

public class VehicleUploadResult extends BaseResult {
}
