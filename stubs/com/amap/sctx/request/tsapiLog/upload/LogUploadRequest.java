// Stand-in for the SCTX SDK request com.amap.sctx.request.tsapiLog.upload.LogUploadRequest: uploads log records
// (POST "tsapiLog/upload" {isDriver, logs}; answer {code}).
package com.amap.sctx.request.tsapiLog.upload;

import android.content.Context;

import com.amap.sctx.core.RequestException;
import com.amap.sctx.request.BaseRequest;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.List;

public class LogUploadRequest extends BaseRequest {
    public LogUploadRequest(Context context, boolean isDriver, List<JSONObject> logs) { super(context, payload(isDriver, logs), null); }

    private static JSONObject payload(boolean isDriver, List<JSONObject> logs) {
        try { return new JSONObject().put("isDriver", isDriver).put("logs", new JSONArray(logs)); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public Object request() throws RequestException { return execute(); }

    @Override protected Object parse(JSONObject a) {
        LogUploadResponse r = new LogUploadResponse();
        r.code = a.optInt("code", -1);
        return r;
    }
}
