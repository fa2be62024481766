/*
 * Reports whether the top activity of the most recent running task belongs to the caller's own
 * package, answering false for a null context, a missing ActivityManager, or a failed or empty
 * task query.
 */
package unnamed;

import android.app.ActivityManager;
import android.content.Context;
import android.text.TextUtils;

import java.util.List;

public final class ForegroundChecker2 {

	public static boolean isAppOnTop(Context context) {
		boolean result = false;
		if (null == context) {
			return result;
		}
		final ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
		if (null == activityManager) {
			return result;
		}
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = null;
		try {
			// Any exception from the query, such as a SecurityException, counts as not on top.
			runningTaskInfos = activityManager.getRunningTasks(1);
		} catch (Exception e) {
			return result;
		}
		if (runningTaskInfos != null && runningTaskInfos.size() > 0) {
			ActivityManager.RunningTaskInfo runningTaskInfo = runningTaskInfos.get(0);
			if (null != runningTaskInfo && null != runningTaskInfo.topActivity) {
				final String pkgName = runningTaskInfo.topActivity.getPackageName();
				result = TextUtils.equals(context.getPackageName(), pkgName);
			}
		}
		return result;
	}

}
