/*
 * Carries a class name, a method name and an optional detail for one log event. The constructor
 * sets its type to 101 when isCore and 102 otherwise, LogManager.log fills in the description, and
 * toJson serializes everything under short keys.
 */
package com.amap.sctx.log;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 描述：操作日志信息
 */
public final class OperationLog extends BaseLog {

    /**
     * 所在类
     */
    protected String className;

    /**
     * 方法名称
     */
    protected String methodName;

    /**
     * 详细信息
     */
    private String detail;

    public OperationLog(boolean isCore, String className, String methodName) {
        if (isCore) {
            type = 101;
        } else {
            type = 102;
        }
        this.className = className;
        this.methodName = methodName;
    }

    public final void setDetail(String detail) {
        this.detail = detail;
    }

    @Override
    public final JSONObject toJson() {
        // cls and mt are always put; des and detail are added only when they are non-empty, and
        // any JSON error leaves a partial object.
        JSONObject ob = new JSONObject();
        try {
            ob.put("cls", className);
            ob.put("mt", methodName);
            if (!TextUtils.isEmpty(description)) {
                ob.put("des", description);
            }
            if (!TextUtils.isEmpty(detail)) {
                ob.put("detail", detail);
            }

        } catch (Throwable e) {

        }
        return ob;
    }

}
