// Stand-in for the SCTX SDK answer com.amap.sctx.request.tsapiLog.upload.LogUploadResponse.
package com.amap.sctx.request.tsapiLog.upload;

public class LogUploadResponse {
    public int code;
}
