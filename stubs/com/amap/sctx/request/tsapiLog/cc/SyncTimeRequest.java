// Stand-in for the SCTX SDK request com.amap.sctx.request.tsapiLog.cc.SyncTimeRequest: asks the log server its time
// (POST "tsapiLog/cc"; answer {code, serverTs, debugOn?}).
package com.amap.sctx.request.tsapiLog.cc;

import android.content.Context;

import com.amap.sctx.core.RequestException;
import com.amap.sctx.request.BaseRequest;

import org.json.JSONObject;

public class SyncTimeRequest extends BaseRequest {
    public SyncTimeRequest(Context context, boolean isDriver) { super(context, payload(isDriver), null); }

    private static JSONObject payload(boolean isDriver) {
        try { return new JSONObject().put("isDriver", isDriver).put("deviceTs", System.currentTimeMillis()); } catch (Exception e) { throw new IllegalStateException(e); }
    }

    public Object request() throws RequestException { return execute(); }

    @Override protected Object parse(JSONObject a) {
        SyncTimeResponse r = new SyncTimeResponse();
        r.code = a.optInt("code", -1);
        r.serverTs = a.optLong("serverTs");
        r.hasDebug = a.has("debugOn");
        r.debugOn = a.optBoolean("debugOn");
        return r;
    }
}
