// Stands in for AutoNavi's AJX engine (not rebuilt): the items of one localStorage namespace, kept as strings
// in the SharedPreferences file named after it.
package com.autonavi.minimap.ajx3.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

public class LocalStorageHelper {
    private final SharedPreferences sp;

    public LocalStorageHelper(Context context, String namespace) {
        sp = context.getSharedPreferences(namespace, Context.MODE_PRIVATE);
    }

    public boolean contains(String key) { return sp.contains(key); }

    public String getItem(String key, String defaultValue) {
        Object v = sp.getAll().get(key);
        return v == null ? defaultValue : String.valueOf(v);
    }

    public boolean setItem(String key, Object value) {
        return sp.edit().putString(key, valueToString(value)).commit();
    }

    public boolean removeItem(String key) { return sp.edit().remove(key).commit(); }

    public boolean clear() { return sp.edit().clear().commit(); }

    public Map<String, String> getAll() {
        Map<String, String> m = new HashMap<>();
        for (Map.Entry<String, ?> e : sp.getAll().entrySet()) m.put(e.getKey(), String.valueOf(e.getValue()));
        return m;
    }

    /** A JS value as the string it is stored as: whole numbers without ".0", null as "". */
    public static String valueToString(Object value) {
        if (value == null) return "";
        if ((value instanceof Double || value instanceof Float) && ((Number) value).doubleValue() == Math.rint(((Number) value).doubleValue())
                && !Double.isInfinite(((Number) value).doubleValue())) {
            return String.valueOf(((Number) value).longValue());
        }
        return String.valueOf(value);
    }
}
