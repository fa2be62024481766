// Stand-in for AutoNavi's Logs: the app's log calls, written to android.util.Log.
package com.autonavi.common.utils;

import android.util.Log;

public final class Logs {
    private Logs() {
    }

    public static void e(String tag, String msg) { Log.e(tag, msg); }
    public static void d(String tag, String msg) { Log.d(tag, msg); }
    public static void i(String tag, String msg) { Log.i(tag, msg); }
    public static void v(String tag, String msg) { Log.v(tag, msg); }
}
