// Stand-in for the SCTX SDK handler com.amap.sctx.request.vehicle.VehicleUploadHandler (POST "vehicle").
package com.amap.sctx.request.vehicle;

import android.content.Context;

import com.amap.sctx.request.BaseRequest;

public class VehicleUploadHandler extends BaseRequest {
    public VehicleUploadHandler(Context context, VehicleUploadRequest r) { super(context, r.param, VehicleUploadResult.class); }
}
