/*
 * Reports whether this app's own package owns the top activity of the most recent running task,
 * using ActivityManager on the global application. A missing service, a thrown exception, an empty
 * task list or a missing top activity or package name all yield false. So false means either in
 * the background or unknown.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.List;

public final class ForegroundChecker3 {

	public static boolean isAppForeground() {
		ActivityManager activitymanager;
		activitymanager = (ActivityManager) AMapAppGlobal.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
		if (activitymanager == null)
			return false;
		List<ActivityManager.RunningTaskInfo> list;
		try {
			list = activitymanager.getRunningTasks(1);
		} catch (Exception exception) {
			return false;
		}
		if (list == null || list.size() <= 0)
			return false;
		ActivityManager.RunningTaskInfo runningtaskinfo = list.get(0);
		if (runningtaskinfo == null || runningtaskinfo.topActivity == null)
			return false;
		String s = runningtaskinfo.topActivity.getPackageName();
		if (s == null)
			return false;
		return AMapAppGlobal.getApplication().getPackageName().equals(s);
	}

}
