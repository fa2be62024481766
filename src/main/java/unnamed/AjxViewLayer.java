/*
 * Adapts an AmapAjxView to the container's view-layer interface; only back presses do anything.
 */
package unnamed;

import android.content.res.Configuration;
import android.view.View;

import com.autonavi.map.fragmentcontainer.IViewLayer;
import com.valdevia.ajx3.views.AmapAjxView;

public final class AjxViewLayer implements IViewLayer {
    /**
     * Package-private and unset here; until assigned, getView returns null and back presses report
     * unhandled.
     */
    AmapAjxView view;

    @Override
    public final View getView() {
        return view;
    }

    @Override
    public final void showBackground(boolean show) {

    }

    @Override
    public final boolean onBackPressed() {
        return view != null && view.backPressed();
    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

    }
}
