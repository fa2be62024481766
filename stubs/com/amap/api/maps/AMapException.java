// Stand-in for Amap's map SDK exception com.amap.api.maps.AMapException (thrown for invalid arguments).
package com.amap.api.maps;

public class AMapException extends Exception {
    public AMapException(String message) { super(message); }
}
