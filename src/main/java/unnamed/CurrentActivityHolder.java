/*
 * Holds the current activity in a static weak reference, so lookups return null once it is unset
 * or collected; deliverIntent forwards an intent to that activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public final class CurrentActivityHolder {

    public static WeakReference<Activity> currentActivity;

    @Nullable
    @Deprecated
    public static Activity getCurrentActivity() {
        return currentActivity != null ? currentActivity.get() : null;
    }

    @Nullable
    @Deprecated
    public static Context getCurrentContext() {
        if (currentActivity == null) return null;
        return currentActivity.get();
    }

    @Deprecated
    public static void deliverIntent(Intent intent) {
        Activity activity = getCurrentActivity();
        // A live activity must implement ActivityCallback, or the cast throws ClassCastException.
        if (null != activity) {
            ((ActivityCallback) activity).handleIntent(intent);
        }
    }

}
