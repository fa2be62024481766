// Stands in for AutoNavi's AJX engine (not rebuilt): a function a page's script passed to native code.
package com.autonavi.minimap.ajx3.core;

public interface JsFunctionCallback {
    Object callback(Object... args);

    default boolean isForMock() {
        return false;
    }
}
