package com.valdevia.ajx3.views;

import android.content.Context;
import android.webkit.WebView;

/** A web view inside an AJX page ("webview", WebViewProperty): its scripts run, links stay in it. */
public class Ajx3WebView extends WebView {
    public Ajx3WebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        setWebViewClient(new android.webkit.WebViewClient());
    }
}
