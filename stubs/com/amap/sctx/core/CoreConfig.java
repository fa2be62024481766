// Stand-in for the SCTX SDK settings com.amap.sctx.core.CoreConfig; serverUrl is the SCTX server the requests go to
// (set from the app's settings; none = requests fail with code -1).
package com.amap.sctx.core;

public final class CoreConfig {
    public static boolean debug;
    public static volatile String serverUrl;
}
