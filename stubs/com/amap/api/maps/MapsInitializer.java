// Stand-in for Amap's map SDK class com.amap.api.maps.MapsInitializer: reports the version of this stand-in.
package com.amap.api.maps;

public final class MapsInitializer {
    public static String getVersion() { return "stand-in"; }
}
