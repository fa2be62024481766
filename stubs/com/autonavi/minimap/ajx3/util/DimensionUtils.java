// Stands in for AutoNavi's AJX engine (not rebuilt): unit conversions. A standard unit (the pages' unit) is one
// density-independent pixel of the device's display.
package com.autonavi.minimap.ajx3.util;

import android.content.res.Resources;

public final class DimensionUtils {
    private static float density() {
        return Resources.getSystem().getDisplayMetrics().density;
    }

    public static int dipToPixel(float dip) { return Math.round(dip * density()); }

    /** dip in pixels, plus a pixel offset. */
    public static float dipToPixelFloat(float dip, float offsetPx) { return dip * density() + offsetPx; }

    public static int standardUnitToPixel(float value) { return Math.round(value * density()); }

    public static float standardUnitToPixelPrecise(float value) { return value * density(); }

    /** For layout sizes: rounded up, so a laid-out box never falls short of its size. */
    public static int standardUnitToPixelOfLayout(float value) { return (int) Math.ceil(value * density() - 0.001f); }

    public static float pixelToStandardUnit(float px) { return px / density(); }
}
