// Stand-in for the SCTX SDK handler com.amap.sctx.request.selectroute.query.RouteQueryHandler (POST "selectroute/query").
package com.amap.sctx.request.selectroute.query;

import android.content.Context;

import com.amap.sctx.request.BaseRequest;

public class RouteQueryHandler extends BaseRequest {
    public RouteQueryHandler(Context context, RouteQueryRequest r) { super(context, r, RouteQueryResult.class); }
}
