// Stand-in for Amap's search SDK exception com.amap.api.services.core.AMapException (a failed search).
package com.amap.api.services.core;

public class AMapException extends Exception {
    public AMapException(String message) { super(message); }
}
