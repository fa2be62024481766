package com.blm.map.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A View of the navigation settings panel whose colours DayNightThemeManager switches between day and night. */
public class NightModeAdapterView extends View {
    public NightModeAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
