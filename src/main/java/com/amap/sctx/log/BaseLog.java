package com.amap.sctx.log;

import org.json.JSONObject;

/**
 * 描述：日志基础类（抽象类）
 */
public abstract class BaseLog {

    /**
     * 日志类型
     */
    protected int type;

    /**
     * 描述
     */
    protected String description;

    /**
     * 转换为json对象
     *
     * @return json对象
     */
    public abstract JSONObject toJson();
}
