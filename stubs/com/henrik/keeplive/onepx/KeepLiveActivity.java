// Stand-in for the keep-alive library's one-pixel activity (shown while the screen is off to keep the
// process in the foreground): a 1x1 px window that does nothing else.
package com.henrik.keeplive.onepx;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.WindowManager;

public class KeepLiveActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setGravity(Gravity.START | Gravity.TOP);
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.x = 0;
        params.y = 0;
        params.width = 1;
        params.height = 1;
        getWindow().setAttributes(params);
    }
}
