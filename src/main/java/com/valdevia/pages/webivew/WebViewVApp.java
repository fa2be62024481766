package com.valdevia.pages.webivew;

import unnamed.HomeVApp;

/** The web page module among the app's VApps. */
public class WebViewVApp extends HomeVApp {
    /**
     * Reports the web page module as enabled unconditionally.
     */
    @Override
    public boolean isEnabled() {
        return true;
    }
}
