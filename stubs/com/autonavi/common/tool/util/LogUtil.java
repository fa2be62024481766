// Stand-in for AutoNavi's crash-tool logger.
package com.autonavi.common.tool.util;

import android.util.Log;

public final class LogUtil {
    private LogUtil() {
    }

    public static void logE(String message) {
        Log.e("CrashTool", String.valueOf(message));
    }
}
