/*
 * Owns one SCTXNaviView and applies to it view modes and the option sets built by
 * NaviViewOptionsBuilder.
 */
package unnamed;

import android.content.Context;

import com.amap.sctx.SCTXNaviView;

public final class MapStyleApplier {
    public SCTXNaviView naviView;

    public MapStyleApplier(Context context) {
        naviView = new SCTXNaviView(context);
    }

    public final boolean setViewMode(int viewMode) {
        boolean modeSet = naviView.changeViewMode(viewMode);
        // For mode 0 the render frame rate is also set to -1, whether or not the mode change
        // succeeded.
        if (viewMode == 0) {
            naviView.getMap().setRenderFps(-1);
        }

        return modeSet;
    }

    public final void applyOptions(NaviViewOptionsBuilder options) {
        naviView.setSCTXNaviViewOptions(options.options);
    }
}
