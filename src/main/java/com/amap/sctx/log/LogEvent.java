/*
 * Holds one log record and writes it as JSON. create fills the order, the log and a tag made from
 * the log's type; level, times and role are set on the fields afterwards, and toJson nests the
 * order's and the log's own JSON.
 */
package com.amap.sctx.log;

import org.json.JSONObject;

/**
 * 描述：一条日志记录（级别、时间、订单和日志内容）
 */
public final class LogEvent {

    /**
     * 级别：0 info，1 warn，2 error，3 exception
     */
    public int level;

    /**
     * 日志内容
     */
    public BaseLog log;

    /**
     * 订单信息，可为空
     */
    public OrderLogInfo order;

    /**
     * 服务器时间、设备时间（毫秒）
     */
    public long serverTime, deviceTime;

    /**
     * 是否司机端
     */
    public boolean isDriver;

    /**
     * 标签：日志类型
     */
    public String tag;

    public static LogEvent create(OrderLogInfo order, BaseLog log) {
        LogEvent event = new LogEvent();
        event.order = order;
        event.log = log;
        event.tag = log == null ? null : String.valueOf(log.type);
        return event;
    }

    /**
     * Any failure is swallowed and the object built so far is returned. With a null log, log.type
     * throws, so the result holds only "level".
     */
    public final JSONObject toJson() {
        JSONObject ob = new JSONObject();
        try {
            ob.put("level", level);
            ob.put("type", log.type);
            ob.put("servts", serverTime);
            ob.put("devicets", deviceTime);
            ob.put("role", isDriver ? "driver" : "passenger");
            if (order != null) {
                ob.put("order", order.toJson());
            }
            ob.put("log", log.toJson());
        } catch (Throwable e) {

        }
        return ob;
    }
}
