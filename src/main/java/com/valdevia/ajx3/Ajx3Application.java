package com.valdevia.ajx3;

import unnamed.HomeVApp;

/** The AJX page module among the app's VApps. */
public class Ajx3Application extends HomeVApp {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
