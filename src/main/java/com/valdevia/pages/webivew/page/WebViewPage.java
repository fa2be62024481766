package com.valdevia.pages.webivew.page;

import android.content.Context;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import unnamed.H5Config;
import unnamed.PageParams;

/** An H5 page: a WebView showing the page's "url" (or its "h5_config"'s); when the address fails to load, WebErrorPage takes its place. */
public class WebViewPage extends AbstractBasePage {
    /** The WebView, whose getUrl() is the address shown (PageTracker). */
    public WebView pageInfo;
    public View contentView;

    @Override
    public void onCreate(Context context) {
        pageInfo = new WebView(context);
        pageInfo.getSettings().setJavaScriptEnabled(true);
        pageInfo.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    startPage(WebErrorPage.class, getPageParams());
                    finish();
                }
            }
        });
        contentView = pageInfo;
        setContentView(pageInfo);
        load(getPageParams());
    }

    @Override
    public void onNewParams(PageParams params) {
        super.onNewParams(params);
        load(params);
    }

    private void load(PageParams params) {
        String url = params == null ? null : params.getValue("url");
        Object h5 = params == null ? null : params.getObject("h5_config");
        if (url == null && h5 instanceof H5Config) {
            url = ((H5Config) h5).url;
        }
        if (url != null) {
            pageInfo.loadUrl(url);
        }
    }
}
