/*
 * Holds the switches for SDK logging: an overall enable flag, flags for mobile network, local
 * write, upload and forced upload, and a filter string whose entries are joined by &. Instances
 * cross process or component boundaries as a Parcelable, written and read field by field in one
 * fixed order, and toString renders the same six values as JSON text. The defaults leave logging
 * and local writing on, the other flags off and the filter null.
 */
package com.amap.sctx.log;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONObject;

/**
 * 描述: 系统log配置信息
 */

public final class LogConfig implements Parcelable {

    /**
     * Rebuilds instances through the protected Parcel constructor, so reading always follows the
     * order used in writeToParcel.
     */
    public static final Creator<LogConfig> CREATOR = new Creator<LogConfig>() {
        @Override
        public LogConfig createFromParcel(Parcel source) {
            return new LogConfig(source);
        }

        @Override
        public LogConfig[] newArray(int size) {
            return new LogConfig[size];
        }
    };
    /**
     * 移动网络相关开关
     */
    private boolean mobile = false;
    /**
     * 日志是否允许本地存储
     */
    private boolean debugWrite = true;
    /**
     * 日志是否允许上传
     */
    private boolean debugUpload = false;
    /**
     * 日志过滤配置，多种配置使用&连接符区分
     */
    private String filter = null;
    /**
     * 强制上传开关
     */
    private boolean forceUpload = false;
    /**
     * log总开关
     */
    private boolean able = true;

    public LogConfig() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: able, mobile, debugWrite, debugUpload,
     * forceUpload, then filter. Booleans travel as ints, and any non-zero value means true, so
     * reordering one method without the other silently swaps flags.
     */
    protected LogConfig(Parcel in) {
        this.able = in.readInt() != 0;
        this.mobile = in.readInt() != 0;
        this.debugWrite = in.readInt() != 0;
        this.debugUpload = in.readInt() != 0;
        this.forceUpload = in.readInt() != 0;
        this.filter = in.readString();
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // Each boolean is stored as 1 or 0; the filter string goes last to match the constructor
        // and may be null.
        dest.writeInt(this.able ? 1 : 0);
        dest.writeInt(this.mobile ? 1 : 0);
        dest.writeInt(this.debugWrite ? 1 : 0);
        dest.writeInt(this.debugUpload ? 1 : 0);
        dest.writeInt((this.forceUpload ? 1 : 0));
        dest.writeString(this.filter);
    }

    /**
     * 获取log总开关
     */
    public final boolean isAble() {
        return able;
    }

    /**
     * 设置log总开关
     */
    public final void setAble(boolean able) {
        this.able = able;
    }

    public final boolean isMobile() {
        return mobile;
    }

    public final void setMobile(boolean mobile) {
        this.mobile = mobile;
    }

    public final boolean isDebugWrite() {
        return debugWrite;
    }

    public final void setDebugWrite(boolean debugWrite) {
        this.debugWrite = debugWrite;
    }

    public final boolean isDebugUpload() {
        return debugUpload;
    }

    public final void setDebugUpload(boolean debugUpload) {
        this.debugUpload = debugUpload;
    }

    public final String getFilter() {
        return filter;
    }

    public final void setFilter(String filter) {
        this.filter = filter;
    }

    public final boolean isForceUpload() {
        return forceUpload;
    }

    public final void setForceUpload(boolean forceUpload) {
        this.forceUpload = forceUpload;
    }

    @Override
    public final String toString() {
        // Any failure while filling the object is ignored, and the JSON built up to that point is
        // still returned as text.
        JSONObject jobj = new JSONObject();
        try {
            jobj.put("able", able);
            jobj.put("mobile", mobile);
            jobj.put("debugwrite", debugWrite);
            jobj.put("debugUpload", debugUpload);
            jobj.put("filter", filter);
            jobj.put("forceUpload", forceUpload);
        } catch (Throwable e) {
        }
        return jobj.toString();
    }
}
