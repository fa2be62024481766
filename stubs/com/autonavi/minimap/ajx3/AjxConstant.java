// Stands in for AutoNavi's AJX engine (not rebuilt): the engine's build constants.
package com.autonavi.minimap.ajx3;

public final class AjxConstant {
    public static final String AAR_VERSION = "standin";
}
