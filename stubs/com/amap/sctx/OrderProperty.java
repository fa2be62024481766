// Stand-in for the SCTX SDK value class com.amap.sctx.OrderProperty: the order a route manager serves.
package com.amap.sctx;

public class OrderProperty {
    private final int orderType;
    private final String orderId;
    public String serviceId;
    public CarInfo carInfo;

    public OrderProperty(int orderType, String orderId) { this.orderType = orderType; this.orderId = orderId; }

    public int getOrderType() { return orderType; }

    public String getOrderId() { return orderId; }

    public String getServiceId() { return serviceId; }

    public CarInfo getCarInfo() { return carInfo; }
}
