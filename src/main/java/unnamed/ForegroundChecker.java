/*
 * Checks whether the app is in the foreground through ActivityManager. On API 21 and later it
 * scans running processes for one named like the package. Before that it compares the top task's
 * package with its own. An exception returns false.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Build;

import java.util.Iterator;
import java.util.List;

/**
 * 判断应用程序是否处于前台
 *
 */
public final class ForegroundChecker {
    /** 判断应用程序是否处于前台 */
    public static boolean isAppInForeground(final Context context) {
        boolean result = false;
        try {
            ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            if (Build.VERSION.SDK_INT > 20) {
                List appList = am.getRunningAppProcesses();
                if (appList != null) {
                    Iterator iterator = appList.iterator();
                    ActivityManager.RunningAppProcessInfo runningAppProcessInfo;
                    do {
                        if (!iterator.hasNext()) {
                            return false;
                        }
                        runningAppProcessInfo =
                                (ActivityManager.RunningAppProcessInfo) iterator.next();
                        // 100 is RunningAppProcessInfo.IMPORTANCE_FOREGROUND, so a process with
                        // the package name at that importance returns true.
                        if ((runningAppProcessInfo.processName.equals(context.getPackageName())) && (runningAppProcessInfo.importance == 100)) {
                            return true;
                        }
                    } while ((!runningAppProcessInfo.processName.equals(context.getPackageName()))
                            || (runningAppProcessInfo.importance != 400));
                    return false;
                }
                return false;
            }
            List appList = am.getRunningTasks(1);
            // True when the task list is empty or the top activity's package equals this app's
            // package.
            result = (appList.isEmpty())
                    || ( ((ActivityManager.RunningTaskInfo) appList.get(0)).topActivity.
                    getPackageName().equals(context.getPackageName()) );   //栈顶为本应用

        } catch (Exception e){
            return result;
        }
        return result;

    }
}
