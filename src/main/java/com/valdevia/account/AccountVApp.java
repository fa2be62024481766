package com.valdevia.account;

import unnamed.HomeVApp;

/** The account module (login) among the app's VApps. */
public class AccountVApp extends HomeVApp {
    @Override
    public boolean isEnabled() {
        return true;
    }
}
