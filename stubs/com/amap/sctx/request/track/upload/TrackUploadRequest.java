// Stand-in for the SCTX SDK request com.amap.sctx.request.track.upload.TrackUploadRequest.
package com.amap.sctx.request.track.upload;

public class TrackUploadRequest {
    private final TrackUploadParam param;

    public TrackUploadRequest(TrackUploadParam param) { this.param = param; }

    public TrackUploadParam getParam() { return param; }
}
