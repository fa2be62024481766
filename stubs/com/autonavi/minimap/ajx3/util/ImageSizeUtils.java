// Stands in for AutoNavi's AJX engine (not rebuilt): a picture comes in size variants named by a "@Nx" suffix
// before its extension ("a/b@2x.png"); N is its scale in pixels per standard unit. The variant nearest the
// display's density that exists is chosen.
package com.autonavi.minimap.ajx3.util;

import android.content.Context;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;

import java.io.File;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class ImageSizeUtils {
    private static final Pattern SIZE = Pattern.compile("@(\\d+(?:\\.\\d+)?)x");

    public static String getImagePathBySize(String path, String sizeName) {
        if (path == null || sizeName == null || sizeName.isEmpty()) return path;
        int slash = path.lastIndexOf('/'), dot = path.lastIndexOf('.');
        return dot > slash ? path.substring(0, dot) + sizeName + path.substring(dot) : path + sizeName;
    }

    /** The scale of a size name ("@2x" is 2); 1 without one. */
    public static float getImageSizeByName(String sizeName) {
        Matcher m = sizeName == null ? null : SIZE.matcher(sizeName);
        return m != null && m.find() ? Float.parseFloat(m.group(1)) : 1f;
    }

    /** The size name in a network picture's file name, or null. */
    public static String getSizeNameForNetworkFile(String url) {
        if (url == null) return null;
        String name = url.replaceAll("[?#].*$", "");
        Matcher m = SIZE.matcher(name.substring(name.lastIndexOf('/') + 1));
        return m.find() ? m.group() : null;
    }

    public static String getSizeNameInFile(Context context, String path) {
        for (String size : candidates(context)) {
            if (new File(getImagePathBySize(path, size)).exists()) return size;
        }
        return "";
    }

    public static String getSizeNameFromAjxFile(Context context, String path, int patchIndex) {
        for (String size : candidates(context)) {
            if (AjxFileInfo.getFileDataByPath(getImagePathBySize(path, size), patchIndex).length > 0) return size;
        }
        return "";
    }

    /** "@Nx" for the display's density, then the larger, then the smaller ones. */
    private static String[] candidates(Context context) {
        int d = Math.max(1, Math.min(3, Math.round(context.getResources().getDisplayMetrics().density)));
        String[] c = new String[3];
        int n = 0;
        for (int i = d; i <= 3; i++) c[n++] = "@" + i + "x";
        for (int i = d - 1; i >= 1; i--) c[n++] = "@" + i + "x";
        return c;
    }
}
