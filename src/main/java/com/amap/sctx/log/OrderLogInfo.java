/*
 * Keeps an order's id and status for a log record and writes them as "orderid" and "status". Any
 * JSON error is swallowed and the partly filled object is returned.
 */
package com.amap.sctx.log;

import org.json.JSONObject;

/**
 * 描述：日志中的订单信息
 */
public final class OrderLogInfo {

    /**
     * 订单号
     */
    protected String orderId;

    /**
     * 订单状态
     */
    protected int status;

    public OrderLogInfo(String orderId, int status) {
        this.orderId = orderId;
        this.status = status;
    }

    public final JSONObject toJson() {
        JSONObject ob = new JSONObject();
        try {
            ob.put("orderid", orderId);
            ob.put("status", status);
        } catch (Throwable e) {

        }
        return ob;
    }
}
