// Stands in for AutoNavi's AJX engine (not rebuilt): the engine's JS console log.
package com.autonavi.jni.ajx3.log;

import android.util.Log;

public final class LogManager {
    /** level: 0 log, 1 info, 2 warn, 3 error. */
    public static void jsPrintLog(int level, String message, String tag) {
        Log.println(level >= 3 ? Log.ERROR : level == 2 ? Log.WARN : Log.INFO, "ajx-js/" + tag, message);
    }
}
