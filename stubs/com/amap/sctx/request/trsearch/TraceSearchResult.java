// Stand-in for the SCTX SDK answer com.amap.sctx.request.trsearch.TraceSearchResult: the driven tracks of an order.
package com.amap.sctx.request.trsearch;

import com.amap.sctx.request.BaseResult;
import com.amap.sctx.trace.SCTXTraceResult;

public class TraceSearchResult extends BaseResult {
    public SCTXTraceResult traceResult;
}
