// Stands in for AutoNavi's AJX engine (not rebuilt): file locations of the engine.
package com.autonavi.minimap.ajx3.util;

import android.content.Context;

import java.io.File;

public final class FileUtil {
    /** The app's external files directory, or its internal one when there is no external storage. */
    public static File getExternalFilesDir(Context context) {
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static String getAbsolutePath(File dir, String name) {
        return new File(dir, name).getAbsolutePath();
    }
}
