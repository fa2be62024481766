// Stand-in for the SCTX SDK answer com.amap.sctx.request.selectroute.query.RouteQueryResult (data: the route).
package com.amap.sctx.request.selectroute.query;

import com.amap.sctx.request.BaseResult;

public class RouteQueryResult extends BaseResult {
}
