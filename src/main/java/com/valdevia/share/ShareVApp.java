package com.valdevia.share;

import unnamed.HomeVApp;

/** The share module among the app's VApps. */
public class ShareVApp extends HomeVApp {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
