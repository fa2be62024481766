// Stand-in for the SCTX SDK settings com.amap.sctx.SCTXConfig: kept as set.
package com.amap.sctx;

public final class SCTXConfig {
    public static boolean keepAliveEnabled;
    public static String productId;

    public static String getVersion() { return "stand-in"; }

    public static String getErrorDetail(int errorCode) { return "SCTX error " + errorCode; }

    public static void setKeepAliveEnable(boolean enabled) { keepAliveEnabled = enabled; }

    public static void setProductId(String id) { productId = id; }
}
