// Stand-in for the SCTX SDK value class com.amap.sctx.NaviPathInfo (named by DriverRouteCallback.onSelectRoute only).
package com.amap.sctx;

public class NaviPathInfo {
}
