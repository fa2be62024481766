package com.valdevia.widget.webview;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;

import unnamed.WebViewSettings;

/** The app's web view; its settings come from a WebViewSettings, which applies each change to it. */
public class MultiTabWebView extends WebView {
    public MultiTabWebView(Context context) {
        super(context);
    }

    public void setWebSettings(WebViewSettings settings) {
        WebSettings web = getSettings();
        web.setJavaScriptEnabled(settings.javaScriptEnabled);
        web.setLoadsImagesAutomatically(settings.imagesEnabled);
        web.setSupportZoom(settings.zoomEnabled);
        web.setBuiltInZoomControls(settings.zoomEnabled);
        if (settings.userAgent != null) {
            web.setUserAgentString(settings.userAgent);
        }
    }
}
