// Stands in for AutoNavi's AJX engine (not rebuilt): the view of a "div".
package com.autonavi.minimap.ajx3.widget.view;

import android.widget.FrameLayout;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

public class Container extends FrameLayout implements ViewExtension {
    private final BaseProperty<Container> property;

    public Container(IAjxContext context) {
        super(context.getNativeContext());
        property = new BaseProperty<>(this, context);
    }

    @Override
    public BaseProperty<Container> getProperty() { return property; }
}
