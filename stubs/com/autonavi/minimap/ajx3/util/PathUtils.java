// Stands in for AutoNavi's AJX engine (not rebuilt): the pages' urls and paths ("path://bundle/dir/file").
package com.autonavi.minimap.ajx3.util;

import java.util.ArrayList;
import java.util.List;

public final class PathUtils {
    /** Trims the url; a scheme-relative "//host/x" becomes "https://host/x". */
    public static String preProcessUrl(String url) {
        if (url == null) return null;
        url = url.trim();
        return url.startsWith("//") ? "https:" + url : url;
    }

    /** path resolved against dir (which ends with "/"), with "." and ".." segments removed. */
    public static String processPath(String dir, String path) {
        if (path == null) return null;
        if (path.contains("://")) return path;
        String s = (dir == null ? "" : dir) + path;
        int i = s.indexOf("://");
        String prefix = i < 0 ? "" : s.substring(0, i + 3);
        String rest = s.substring(prefix.length());
        List<String> out = new ArrayList<>();
        for (String seg : rest.split("/", -1)) {
            if (".".equals(seg)) continue;
            if ("..".equals(seg)) {
                if (out.size() > 1 || (out.size() == 1 && prefix.isEmpty())) out.remove(out.size() - 1);
                continue;
            }
            out.add(seg);
        }
        return prefix + String.join("/", out);
    }

    public static String getNoSchemeUrl(String url) {
        if (url == null) return null;
        int i = url.indexOf("://");
        return i < 0 ? url : url.substring(i + 3);
    }

    public static boolean isGif(String url) {
        if (url == null) return false;
        int q = url.indexOf('?');
        return (q < 0 ? url : url.substring(0, q)).toLowerCase().endsWith(".gif");
    }
}
