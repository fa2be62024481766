// Stand-in for the SCTX SDK handler com.amap.sctx.request.track.upload.TrackUploadHandler (POST "track/upload";
// getLongLinkData() is the same body for a long link, which this stand-in never has).
package com.amap.sctx.request.track.upload;

import android.content.Context;

import com.amap.sctx.request.BaseRequest;

public class TrackUploadHandler extends BaseRequest {
    public boolean useLongLink;

    public TrackUploadHandler(Context context, TrackUploadRequest r) { super(context, r.getParam(), TrackUploadResult.class); }

    public byte[] getLongLinkData() {
        try { return body().toString().getBytes("UTF-8"); } catch (Exception e) { return new byte[0]; }
    }
}
