package com.valdevia.pages.webivew.page;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import blmpkg.com.blm.jsaction.JavaScriptMethods;
import unnamed.H5Config;
import unnamed.PageParams;
import unnamed.ServiceHolder;
import unnamed.WebStorageBridge;

/**
 * An H5 page: a WebView showing the page's "url" (or its "h5_config"'s); when the address fails to load,
 * WebErrorPage takes its place. Its script reaches the app's JS actions through "jsInterface" while it shows the
 * origin of that address, and the stored web data of the origin it shows through "webStorage".
 */
public class WebViewPage extends AbstractBasePage {
    /** The page a script asked for while this page was the only one (AjxPageRouter): it opens when this page is left. */
    public Class<?> pageClass;
    public PageParams params;
    public int requestCode;

    /** The WebView, whose getUrl() is the address shown (PageTracker). */
    public WebView pageInfo;
    public View contentView;
    public JavaScriptMethods jsMethods;
    private final WebStorageBridge storage = new WebStorageBridge();

    @Override
    public void onCreate(Context context) {
        pageInfo = new WebView(context);
        pageInfo.getSettings().setJavaScriptEnabled(true);
        pageInfo.setWebViewClient(new WebViewClient() {
            /** An external scheme's link goes to the app's url handler, which hands the ones it takes to other apps. */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                return ServiceHolder.shouldHandle(url) && ServiceHolder.Holder.INSTANCE.service.overrideUrl(view, url);
            }

            /** A page of another origin (a link followed) gets no JS actions, and only its own origin's web data. */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                jsMethods.shownOrigin = storage.origin = WebStorageBridge.originOf(url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (request.isForMainFrame()) {
                    startPage(WebErrorPage.class, getPageParams());
                    finish();
                }
            }
        });
        jsMethods = new JavaScriptMethods(this, pageInfo);
        pageInfo.addJavascriptInterface(jsMethods, "jsInterface");
        pageInfo.addJavascriptInterface(storage, "webStorage");
        contentView = pageInfo;
        setContentView(pageInfo);
        load(getPageParams());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (!jsMethods.onActivityResult(requestCode, resultCode, data)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onNewParams(PageParams params) {
        super.onNewParams(params);
        load(params);
    }

    /** The params' "url", else the url of their "h5_config". */
    private void load(PageParams params) {
        String url = params == null ? null : params.getValue("url");
        Object h5 = params == null ? null : params.getObject("h5_config");
        if (url == null && h5 instanceof H5Config) {
            url = ((H5Config) h5).url;
        }
        if (url != null) {
            jsMethods.pageOrigin = jsMethods.shownOrigin = storage.origin = WebStorageBridge.originOf(url);
            pageInfo.loadUrl(url);
        }
    }

    @Override
    public boolean onBackPressed() {
        if (pageClass == null || navigator.pageStack.getPageStack().size() != 1) {
            return super.onBackPressed();
        }
        openPageAt(pageClass, params, requestCode);
        pageClass = null;
        finish();
        return true;
    }
}
