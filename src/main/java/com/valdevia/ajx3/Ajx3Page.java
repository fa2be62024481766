package com.valdevia.ajx3;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/** The page of an AJX bundle's script (its "url"); issue 6 gives it its view and its script's life. */
public class Ajx3Page extends AbstractBasePage {
    /** The page's script is in the middle of something an app update must not interrupt (InstallFileTask). */
    public boolean busy;

    /** A page state listener saw an AJX page restored into view (PageLifecycle). */
    public static void onPageStateEnter() {
    }

    /** A page state listener saw an AJX page leave (PageLifecycle). */
    public static void onPageStateExit() {
    }

    public String getUrl() {
        return getPageParams() == null ? null : getPageParams().getValue("url");
    }

    public boolean isBusy() {
        return busy;
    }
}
