package com.blm.map.adapter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RadioButton;

/** A RadioButton of the navigation settings panel whose colours DayNightThemeManager switches between day and night. */
public class NightModeAdapterRadioButton extends RadioButton {
    public NightModeAdapterRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
