// Stands in for AutoNavi's storage helper (com.autonavi.common.AMapStorageUtil, not served): named key-value
// stores of web data, each kept in the SharedPreferences file of its name.
package com.autonavi.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.autonavi.amap.app.AMapAppGlobal;

public final class AMapStorageUtil {
    private AMapStorageUtil() {
    }

    public static WebStorage getWebStorage(String name) {
        return new WebStorage(AMapAppGlobal.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE));
    }

    public static final class WebStorage {
        private final SharedPreferences prefs;

        WebStorage(SharedPreferences prefs) {
            this.prefs = prefs;
        }

        /** The value stored under the key, or null. */
        public String get(String key) {
            return prefs.getString(key, null);
        }
    }
}
