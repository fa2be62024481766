// Stand-in for Amap's search SDK class com.amap.api.services.core.SearchUtils: reports the version of this stand-in.
package com.amap.api.services.core;

public final class SearchUtils {
    public static String getVersion() { return "stand-in"; }
}
