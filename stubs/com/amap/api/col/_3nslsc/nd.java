// Stand-in for the device-info helper of Amap's obfuscated SDK library (com.amap.api.col._3nslsc.nd).
package com.amap.api.col._3nslsc;

import android.content.Context;
import android.os.Build;

public final class nd {
    /** This device as "manufacturer model/Android sdk". */
    public static String f(Context context) { return Build.MANUFACTURER + " " + Build.MODEL + "/" + Build.VERSION.SDK_INT; }
}
