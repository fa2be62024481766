package unnamed;

import android.content.Intent;
import android.content.res.Configuration;
import android.view.KeyEvent;

/**
 * Page options with their defaults (a titled, closeable page with a progress bar, not immersive, with no
 * lifecycle of their own), and a named item that can be switched off (NamedItem). The page the options report
 * to is their listener.
 */
public abstract class AbstractItem implements PageOptions {
    public PageOptionsListener listener;

    public String getName() {
        return getTitle();
    }

    public boolean isEnabled() {
        return true;
    }

    @Override
    public TitleInfo getTitleInfo() {
        return null;
    }

    @Override
    public boolean isCloseable() {
        return true;
    }

    @Override
    public boolean isShowTitle() {
        return true;
    }

    @Override
    public boolean isShowProgress() {
        return true;
    }

    @Override
    public String getTitle() {
        return null;
    }

    @Override
    public void setListener(PageOptionsListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean isImmersive() {
        return false;
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onConfigurationChanged(Configuration configuration) {
    }

    @Override
    public void onResultData(int requestCode, int resultCode, PageParams data) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getPageType() {
        return PageDefine.Type.NORMAL;
    }
}
