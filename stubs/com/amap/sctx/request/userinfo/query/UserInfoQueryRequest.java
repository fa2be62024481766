// Stand-in for the SCTX SDK request com.amap.sctx.request.userinfo.query.UserInfoQueryRequest: the passenger of an order.
package com.amap.sctx.request.userinfo.query;

public class UserInfoQueryRequest {
    public final String orderId;

    public UserInfoQueryRequest(String orderId) { this.orderId = orderId; }
}
