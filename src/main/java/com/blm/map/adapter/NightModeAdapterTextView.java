package com.blm.map.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** A TextView of the navigation settings panel whose colours DayNightThemeManager switches between day and night. */
public class NightModeAdapterTextView extends TextView {
    public NightModeAdapterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
