/*
 * Provides page callbacks that do nothing, for a page that needs a presenter but no behaviour: the
 * lifecycle, configuration and result hooks are empty, getPageType reports DEFAULT and onKeyDown
 * returns false.
 */
package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * 页面回调的空实现
 */
public final class NoOpPageCallback implements PagePresenterApi{
    @Override
    public final void onCreate() {

    }

    @Override
    public final void onStart() {

    }

    @Override
    public final void onResume() {

    }

    @Override
    public final void onPause() {

    }

    @Override
    public final void onStop() {

    }

    @Override
    public final void onDestroy() {

    }

    @Override
    public final void onConfigurationChanged(Configuration newConfig) {

    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    public final int getPageType() {
        return PageType.Value.DEFAULT;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns false for every key, whatever keyCode or event.
        return false;
    }

    @Override
    public final void onResultData(int requestCode, int resultCode, PageParams data) {

    }
}
