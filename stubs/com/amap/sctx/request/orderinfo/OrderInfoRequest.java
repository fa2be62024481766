// Stand-in for the SCTX SDK request com.amap.sctx.request.orderinfo.OrderInfoRequest: an order status to upload.
package com.amap.sctx.request.orderinfo;

public class OrderInfoRequest {
    public final OrderInfo info;

    public OrderInfoRequest(OrderInfo info) { this.info = info; }
}
