package com.valdevia.ajx3;

import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

/** The page of an AJX bundle's script (its "url"); issue 6 gives it its view and its script's life. */
public class Ajx3Page extends AbstractBasePage {
    /** A page state listener saw an AJX page restored into view (PageLifecycle). */
    public static void onPageStateEnter() {
    }

    /** A page state listener saw an AJX page leave (PageLifecycle). */
    public static void onPageStateExit() {
    }

    public String getUrl() {
        return getPageParams() == null ? null : getPageParams().getValue("url");
    }
}
