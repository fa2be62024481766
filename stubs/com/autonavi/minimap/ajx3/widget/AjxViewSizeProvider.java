// Stands in for AutoNavi's AJX engine (not rebuilt): the app's default sizes (standard units) of views that the
// page gives no size; the DOM asks the set provider when it makes a view.
package com.autonavi.minimap.ajx3.widget;

public final class AjxViewSizeProvider {
    public interface IAjxViewSizeProvider {
        float[] requestViewSize(String name, String subname);
    }

    public static IAjxViewSizeProvider provider;
}
