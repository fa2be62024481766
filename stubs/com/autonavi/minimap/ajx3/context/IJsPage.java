// Stands in for AutoNavi's AJX engine (not rebuilt): the native page that hosts an AJX page's script.
package com.autonavi.minimap.ajx3.context;

public interface IJsPage {
}
