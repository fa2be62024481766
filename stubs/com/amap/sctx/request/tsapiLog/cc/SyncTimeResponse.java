// Stand-in for the SCTX SDK answer com.amap.sctx.request.tsapiLog.cc.SyncTimeResponse: server time and debug switch.
package com.amap.sctx.request.tsapiLog.cc;

public class SyncTimeResponse {
    public int code;
    public long serverTs;
    public boolean hasDebug, debugOn;
}
