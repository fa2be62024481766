// Stands in for AutoNavi's AJX engine (not rebuilt): parses the attribute strings of the pages.
package com.autonavi.minimap.ajx3.util;

import android.content.Context;
import android.graphics.Color;

import com.autonavi.minimap.ajx3.Ajx;

public final class StringUtils {
    /** "true" or "1" (any case, trimmed). */
    public static boolean parseBoolean(String s) {
        if (s == null) return false;
        s = s.trim();
        return "1".equals(s) || "true".equalsIgnoreCase(s);
    }

    public static int parseInt(String s, int defaultValue) {
        try {
            return (int) Double.parseDouble(s.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** #RGB, #RRGGBB, #AARRGGBB, 0xAARRGGBB, rgb(r,g,b), rgba(r,g,b,a 0..1), colour or SaaS colour names; else 0. */
    public static int parseColor(String s) {
        if (s == null) return 0;
        s = s.trim();
        try {
            if (s.startsWith("#") && s.length() == 4) {
                return Color.parseColor("#" + s.charAt(1) + s.charAt(1) + s.charAt(2) + s.charAt(2) + s.charAt(3) + s.charAt(3));
            }
            if (s.startsWith("0x") || s.startsWith("0X")) return (int) Long.parseLong(s.substring(2), 16);
            if (s.startsWith("rgb")) {
                String[] p = s.substring(s.indexOf('(') + 1, s.indexOf(')')).split(",");
                int a = p.length > 3 ? Math.round(Float.parseFloat(p[3].trim()) * 255) : 255;
                return Color.argb(a, Integer.parseInt(p[0].trim()), Integer.parseInt(p[1].trim()), Integer.parseInt(p[2].trim()));
            }
            return Color.parseColor(s);
        } catch (RuntimeException e) {
            String saas = s.startsWith("#") || s.startsWith("0x") ? null : Ajx.getInstance().getSaasColorConfig(s);
            return saas == null ? 0 : parseColor(saas);
        }
    }

    /** A size in standard units ("12" or "12.5") in pixels; 0 when it is no number. */
    public static int parseStandUnit2Px(Context context, String s) {
        try {
            return DimensionUtils.standardUnitToPixel(Float.parseFloat(s.trim()));
        } catch (Exception e) {
            return 0;
        }
    }

    /** One to four separated numbers spread as CSS does (top, right, bottom, left); null when none. */
    public static int[] parse4Int(String s, char separator, int defaultValue) {
        if (s == null || s.trim().isEmpty()) return null;
        String[] p = s.split(java.util.regex.Pattern.quote(String.valueOf(separator)));
        int[] v = new int[p.length];
        for (int i = 0; i < p.length; i++) v[i] = parseInt(p[i], defaultValue);
        switch (v.length) {
            case 1: return new int[]{v[0], v[0], v[0], v[0]};
            case 2: return new int[]{v[0], v[1], v[0], v[1]};
            case 3: return new int[]{v[0], v[1], v[2], v[1]};
            default: return new int[]{v[0], v[1], v[2], v[3]};
        }
    }
}
