// Stand-in for AutoNavi's AMapAppGlobal (the app-wide holder of the Application and the activity on top).
package com.autonavi.amap.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.lang.ref.WeakReference;

public final class AMapAppGlobal {
    private static Application application;
    private static WeakReference<Activity> topActivity;

    private AMapAppGlobal() {
    }

    /** Called once by the Application; from then on the resumed activity is the top one. */
    public static void setApplication(Application app) {
        application = app;
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityResumed(Activity activity) { topActivity = new WeakReference<>(activity); }
            @Override public void onActivityDestroyed(Activity activity) { if (getTopActivity() == activity) topActivity = null; }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
        });
    }

    public static Application getApplication() {
        return application;
    }

    public static Activity getTopActivity() {
        return topActivity != null ? topActivity.get() : null;
    }
}
