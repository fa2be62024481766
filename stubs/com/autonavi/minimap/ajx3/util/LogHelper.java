// Stands in for AutoNavi's AJX engine (not rebuilt): the engine's log.
package com.autonavi.minimap.ajx3.util;

import android.util.Log;

public final class LogHelper {
    public static void d(String message) {
        Log.d("ajx", message);
    }

    /** Logs even in release builds. */
    public static void jniLogForce(String message) {
        Log.i("ajx", message);
    }
}
