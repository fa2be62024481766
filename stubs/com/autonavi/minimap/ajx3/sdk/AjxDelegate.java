// Stands in for AutoNavi's AJX engine (not rebuilt): the engine's click tracking hook (nothing is tracked).
package com.autonavi.minimap.ajx3.sdk;

import android.view.View;

public final class AjxDelegate {
    private static final AjxDelegate INSTANCE = new AjxDelegate();

    public static AjxDelegate getInstance() { return INSTANCE; }

    public void trackViewOnClick(View view) {
    }
}
