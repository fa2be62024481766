// Stand-in for the SCTX SDK answer com.amap.sctx.request.track.upload.TrackUploadResult.
package com.amap.sctx.request.track.upload;

import com.amap.sctx.request.BaseResult;

public class TrackUploadResult extends BaseResult {
}
