// Stands in for AutoNavi's AJX engine (not rebuilt): a view that makes and keeps its own property.
package com.autonavi.minimap.ajx3.widget.view;

import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

public interface ViewExtension {
    BaseProperty getProperty();

    /** A size of the view's node in standard units ("width", "height", "left", "top"). */
    default float getSize(String key) {
        BaseProperty p = getProperty();
        return p == null ? 0f : p.getNode().getSize(key);
    }
}
