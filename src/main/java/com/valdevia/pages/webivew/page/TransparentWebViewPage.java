package com.valdevia.pages.webivew.page;

import android.content.Context;
import android.graphics.Color;

import unnamed.PagePresenterApi;
import unnamed.TransparentWebViewDelegate;

/**
 * An H5 page drawn over the page below (its WebView has no background). Without an address it has nothing to
 * show: its presenter then closes it when asked for its type.
 */
public class TransparentWebViewPage extends WebViewPage {
    /**
     * Stays true until onCreate has looked at the page's params.
     */
    public boolean useDefaultType = true;

    @Override
    public void onCreate(Context context) {
        super.onCreate(context);
        // A transparent background lets the page below show through.
        pageInfo.setBackgroundColor(Color.TRANSPARENT);
        // True only when the params carry "url" or "h5_config". It is false when there are no
        // params, and the presenter then closes the page.
        useDefaultType = getPageParams() != null
                && (getPageParams().getValue("url") != null || getPageParams().getValue("h5_config") != null);
    }

    @Override
    protected PagePresenterApi createPresenter() {
        return new TransparentWebViewDelegate(this);
    }

    public void closeSelf() {
        finish();
    }

    /** Frees the WebView; the presenter runs it shortly after the page is destroyed. */
    public void destroyWebView() {
        pageInfo.destroy();
    }
}
