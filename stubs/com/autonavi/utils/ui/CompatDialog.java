// Stand-in for AutoNavi's CompatDialog (its dialog base across Android versions): a plain Dialog with a theme.
package com.autonavi.utils.ui;

import android.app.Dialog;
import android.content.Context;

public class CompatDialog extends Dialog {
    public CompatDialog(Context context, int themeResId) {
        super(context, themeResId);
    }
}
