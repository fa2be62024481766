package com.valdevia.app;

/** The map app's Application. */
public class MapApplication extends BaseMapApplication {
    /** True when this run began with the app's start (PageTracker then logs an app start). */
    public static boolean isLaunchStartApp;
}
