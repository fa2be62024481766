// Stand-in for the SCTX SDK request com.amap.sctx.request.selectroute.query.RouteQueryRequest: the route chosen for an order.
package com.amap.sctx.request.selectroute.query;

public class RouteQueryRequest {
    public String orderId, routeSdkVersion, routeVersion;

    public void setOrderId(String id) { orderId = id; }

    public void setRouteSdkVersion(String v) { routeSdkVersion = v; }

    public void setRouteVersion(String v) { routeVersion = v; }
}
