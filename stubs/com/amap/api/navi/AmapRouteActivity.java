// Stand-in for Amap's navigation page activity com.amap.api.navi.AmapRouteActivity: an empty page that knows its running instance.
package com.amap.api.navi;

import android.app.Activity;
import android.os.Bundle;

public class AmapRouteActivity extends Activity {
    static AmapRouteActivity running;

    @Override protected void onCreate(Bundle state) { super.onCreate(state); running = this; }

    @Override protected void onDestroy() { if (running == this) running = null; super.onDestroy(); }
}
