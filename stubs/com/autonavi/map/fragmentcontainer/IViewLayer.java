// Stand-in for AutoNavi's IViewLayer: a view shown as a layer over a page (a share panel, an alert); the top
// layer shows its background and takes the back key first.
package com.autonavi.map.fragmentcontainer;

import android.content.res.Configuration;
import android.view.View;

public interface IViewLayer {
    View getView();

    void showBackground(boolean show);

    /** True when the layer handled the back key itself. */
    boolean onBackPressed();

    void onConfigurationChanged(Configuration newConfig);
}
