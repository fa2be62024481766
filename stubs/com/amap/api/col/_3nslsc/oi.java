// Stand-in for the exception reporter of Amap's obfuscated SDK library (com.amap.api.col._3nslsc.oi): reports to logcat.
package com.amap.api.col._3nslsc;

import android.content.Context;
import android.util.Log;

public final class oi {
    private static String tag = "sdk";

    public static void a(Context context, String sdkTag) { tag = sdkTag; }

    public static void c(Throwable t, String className, String methodName) { Log.e(tag, className + "." + methodName, t); }
}
