/*
 * Counts activity lifecycle events, leaving out KeepLiveActivity, to tell when every visible
 * activity has stopped and when one starts again. On each of those two transitions it calls
 * onActivityStop or onActivityStart on every module held in ModuleManager.modules. It also
 * remembers the last resumed activity and derives foreground state from the resumed and paused
 * counts. All state is static, so every instance of this class shares it.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.SystemClock;

import com.henrik.keeplive.onepx.KeepLiveActivity;

/**
 * 应用生命周期回调观察者
 */
public final class AppContext implements Application.ActivityLifecycleCallbacks {


    /**
     * Activity 是否经历过 stop，默认false
     */
    private static boolean wasStopped = false;
    /**
     * The counts grow for the whole process and are never reset. Comparing the totals works
     * anyway: started equals stopped exactly when no counted activity is between start and stop.
     */
    private static int startedCount = 0;
    private static int stoppedCount = 0;
    private static int resumedCount = 0;
    private static int pausedCount = 0;
    private static Activity currentActivity = null;

    /**
     * @return 当前正在运行的activity
     */
    public static Activity getCurrentActivity() {
        return currentActivity;
    }

    @Override
    public final void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public final void onActivityStarted(Activity activity) {
        // KeepLiveActivity is skipped so that it never changes the counts, the stop and start
        // notifications, or currentActivity.
        if (!(activity instanceof KeepLiveActivity)) {
            startedCount++;
            // Only the first start after a full stop notifies the modules; later starts while an
            // activity is already visible do not.
            if (wasStopped) {
                wasStopped = false;
                for (HomeVApp vApp : ModuleManager.getInstance().modules) {
                    long startTime = SystemClock.currentThreadTimeMillis();
                    vApp.onActivityStart();
                }
            }
        }

    }

    @Override
    public final void onActivityResumed(Activity activity) {
        if (!(activity instanceof KeepLiveActivity)) {
            resumedCount++;
            // This is not cleared on pause, stop or destroy, so it can still point to an activity
            // that has left the screen.
            currentActivity = activity;
        }
    }

    @Override
    public final void onActivityPaused(Activity activity) {
        if (!(activity instanceof KeepLiveActivity)) {
            pausedCount++;
        }

    }

    @Override
    public final void onActivityStopped(Activity activity) {
        if (!(activity instanceof KeepLiveActivity)) {
            stoppedCount++;
            // Example: A starts (1/0), B starts (2/0), A stops (2/1), then B stops (2/2). Only
            // that last stop sets wasStopped and notifies the modules, once.
            if (startedCount == stoppedCount) {
                wasStopped = true;
                for (HomeVApp vApp : ModuleManager.getInstance().modules) {
                    long startTime = SystemClock.currentThreadTimeMillis();
                   vApp.onActivityStop();
                }
            }
        }
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public final void onActivityDestroyed(Activity activity) {

    }


    /**
     * @return 应用处于前台返回true
     */
    public static boolean isForeground() {
        // Example: three resumes and two pauses give 3 > 2, which is true. The next pause makes it
        // 3 > 3, which is false.
        return resumedCount > pausedCount;
    }
}
