/*
 * Reads install and version details of the running package: whether it was updated since install,
 * an AppInfo with version name, build number, device id and formatted install times, and version
 * strings in the shared preferences store. getInfoFromPrefs parses what saveVersionInfo stored
 * under the same key.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import java.text.SimpleDateFormat;

public final class AppInstallInfo {
	/**
	 * 是否为第一次安装
	 */
	public static boolean isFirstInstall() {
		boolean isFirstInstall = false;
		try {
			Context context = PageDialogManager.getAppContext();
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// Equal install and update times mean no update since install; a failed lookup leaves
			// the answer false.
			if (packageInfo.firstInstallTime == packageInfo.lastUpdateTime) {
				isFirstInstall = true;
			}

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return isFirstInstall;
	}

	/**
	 * 获取版本信息
	 */
	public static AppInfo getAppInfo(Context context) {
		final AppInfo appInfo = new AppInfo();
		appInfo.versionName = AppEnvironment.getAppVersionName();
		// 构建版本号：版本名去掉最后一个空格后的部分，按 "." 分割后的第四段
		final String verName = AppEnvironment.getAppVersionName();
		String buildNumber;
		if (null == verName) {
			buildNumber = "";
		} else {
			String verNameTemp = verName;
			if (verName.contains(" ")) {
				verNameTemp = verName.substring(0, verName.lastIndexOf(" "));
			}
			final String[] verValArr = verNameTemp.split("[.]");
			buildNumber = verValArr.length < 4 ? "" : verValArr[3];
		}
		appInfo.buildNumber = buildNumber;
		appInfo.deviceId = DeviceInfo.getDeviceId();

		try {
			PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			// If the package lookup throws, both time fields keep whatever AppInfo starts with.
			appInfo.firstInstallTime = formatTime(packageInfo.firstInstallTime);
			appInfo.lastUpdateTime = formatTime(packageInfo.lastUpdateTime);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return appInfo;
	}

	/**
	 * 从本地读取版本信息
	 */
	public static AppInfo getInfoFromPrefs(String key) {
		final PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.AppConfigKey.SharedPreferences);
		final String info = preferenceStore.getValue(key, "");
		return AppInfo.parse(info);
	}

	/**
	 * 保存版本信息保存到本地
	 */
	public static void saveVersionInfo(String versionKey, String versionInfo) {
		new StringBuilder("updateVerInfo2Sp: versionKey = ").append(versionKey).append(",versionInfo = ").append(versionInfo);
		// Null or empty info returns early, so a stored value is never overwritten with nothing.
		if (TextUtils.isEmpty(versionInfo)) {
			return;
		}
		final PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.AppConfigKey.SharedPreferences);
		preferenceStore.putValue(versionKey, versionInfo);
	}

	private static String formatTime(long time) {
		// A new formatter per call keeps SimpleDateFormat, which is not thread-safe, out of shared
		// use; it formats epoch milliseconds in the default time zone.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return formatter.format(time);
	}

}
