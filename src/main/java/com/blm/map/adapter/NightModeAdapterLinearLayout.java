package com.blm.map.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/** A LinearLayout of the navigation settings panel whose colours DayNightThemeManager switches between day and night. */
public class NightModeAdapterLinearLayout extends LinearLayout {
    public NightModeAdapterLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
