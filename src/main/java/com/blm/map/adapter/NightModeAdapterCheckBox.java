package com.blm.map.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/** A CheckBox of the navigation settings panel whose colours DayNightThemeManager switches between day and night. */
public class NightModeAdapterCheckBox extends CheckBox {
    public NightModeAdapterCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
