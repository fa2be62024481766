/*
 * Presents a TransparentWebViewPage. Unless the page asks for the default type, a page-type query
 * closes the page and reports FINISHED; on destroy, the web view is torn down on the main looper
 * 100 ms after the parent's onDestroy.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.valdevia.pages.webivew.page.TransparentWebViewPage;

public final class TransparentWebViewDelegate extends PagePresenter<TransparentWebViewPage> {

    public TransparentWebViewDelegate(TransparentWebViewPage target) {
        super(target);
    }

    @Override
    public final int getPageType() {
        if (page.useDefaultType) {
            return super.getPageType();
        }
        page.closeSelf();
        return PageType.Value.FINISHED;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        final TransparentWebViewPage webViewPage = page;
        new Handler(Looper.getMainLooper()).postDelayed(webViewPage::destroyWebView, 100L);
    }
}
