package com.valdevia.app;

import android.app.Application;
import android.content.Context;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** The base of the app's Application: its context and its background executor. */
public class BaseMapApplication extends Application {
    /** The session id sent with the analytics events. */
    public static String mSid;
    private static final ExecutorService executorService = Executors.newCachedThreadPool();

    public static Context getContext() {
        return AMapAppGlobal.getApplication();
    }

    public static ExecutorService getExecutorService() {
        return executorService;
    }
}
