// Stands in for AutoNavi's exception helper (com.autonavi.utils): logs a caught exception.
package com.autonavi.utils;

import android.util.Log;

public final class CatchExceptionUtil {
    private CatchExceptionUtil() {
    }

    public static void normalPrintStackTrace(Throwable t) {
        if (t != null) Log.w("CatchException", t);
    }
}
