// Stands in for AutoNavi's keyboard helper (com.autonavi.utils.device): hides the soft keyboard of an activity.
package com.autonavi.utils.device;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

public final class KeyboardUtil {
    private KeyboardUtil() {
    }

    public static void hideInputMethod(Activity activity) {
        if (activity == null) return;
        View v = activity.getCurrentFocus();
        if (v == null) v = activity.getWindow().getDecorView();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }
}
