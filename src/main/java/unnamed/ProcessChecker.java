/*
 * Decides whether this is the app's main process by finding the running process whose name matches
 * the package name and comparing its pid with this process's. The answer is cached in a static
 * field after the first call.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.List;

public final class ProcessChecker {

    /**
     * null means the check hasn't run yet; after the first call the answer never changes.
     */
    private static Boolean mainProcessCache = null;

    /**
     * @return 是否在主进程
     */
    public static boolean isMainProcess() {
        if (mainProcessCache == null) {
            mainProcessCache = isProcessMatch(AMapAppGlobal.getApplication().getPackageName());
        }
        return mainProcessCache;
    }

    /**
     * 通过进程名判断当前进程是否匹配
     *
     */
    public static boolean isProcessMatch(String processMatchName) {

        int pid = Process.myPid();
        ActivityManager activityManager = (ActivityManager) AMapAppGlobal.getApplication().getApplicationContext()
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfos = activityManager
                .getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo proInfo : runningAppProcessInfos) {
            // Matching ignores case, and the first matching name decides the result. For example,
            // a process named after the package with a ":push" suffix doesn't match, so code
            // running there gets false.
            if (proInfo.processName.equalsIgnoreCase(processMatchName)) {
                return proInfo.pid == pid;
            }
        }
        return false;
    }
}
