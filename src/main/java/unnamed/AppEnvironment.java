/*
 * Resolves the app's version name and code, preferring non-empty strings in VersionOverrides over
 * values read once from the package manager, and derives an older numeric code from the name. It
 * also builds a JSON object of hosts, keys and flags taken from serverkey, and reads the wlan0
 * hardware address as colon-separated hex. Every method of the outer class is static; the cached
 * state is the lazily built AppVersionInfo singleton and one PreferenceStore.
 */
package unnamed;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.server.aos.serverkey;

import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppEnvironment {

	/**
	 * Opened once at class load under its own AppConfigKey and shared by every caller of this
	 * field.
	 */
	public static PreferenceStore nativeUpdateCallback = new PreferenceStore(PreferenceStore.AppConfigKey.NativeTinkerUpdate);

	public static String getAppVersionName() {
		// A null or empty override falls through to the package manager value.
		if (!TextUtils.isEmpty(VersionOverrides.versionName)) {
			return VersionOverrides.versionName;
		}
		return AppVersionInfo.getInstance().versionName;
	}

	/**
	 * 版本信息
	 */
	public static class AppVersionInfo {
		public String versionName = "";
		public int versionCode;

		/**
		 * Runs once per process through getInstance; if the package lookup throws, versionName
		 * stays "" and versionCode stays 0.
		 */
		private AppVersionInfo() {
			PackageManager pm = AMapAppGlobal.getApplication().getPackageManager();
			PackageInfo pInfo;
			try {
				pInfo = pm.getPackageInfo(AMapAppGlobal.getApplication().getPackageName(), 0);
				if (pInfo != null) {
					versionCode = pInfo.versionCode;
					versionName = pInfo.versionName;
				}
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
		}

		/**
		 * volatile, with the second null check inside the lock, so threads racing on first use
		 * build one instance and see its fields fully set.
		 */
		private volatile static AppVersionInfo instance;

		public static AppVersionInfo getInstance() {
			if (instance == null) {
				synchronized (AppVersionInfo.class) {
					if (instance == null) {
						instance = new AppVersionInfo();
					}
				}
			}
			return instance;
		}
	}
	
	/**
     * api获取应用版本code
     */
	public static int getAppVersionCode() {
		// The override is a decimal string, e.g. "4800" returns 4800.
		if (!TextUtils.isEmpty(VersionOverrides.versionCode)) {
			return Integer.valueOf(VersionOverrides.versionCode);
		}
		return AppVersionInfo.getInstance().versionCode;
	}

    public static int getVersionCode() {
        int versionCode = getAppVersionCode();
        AMapAppGlobal.getApplication();
        // The resolved code is passed to ReportUtils.report and then returned unchanged;
        // getVersionName does the same with the name.
        ReportUtils.report(versionCode);
        return versionCode;
    }

    public static String getVersionName() {
        String name = getAppVersionName();
        AMapAppGlobal.getApplication();
        ReportUtils.report(name);
        return name;
    }

    /** The version code older builds stored: the first three parts of the version name, as digits ("4.80.0.25": 4800). */
    public static int getLegacyVersionCode() {
        // split takes a regex, so the dot is escaped; an unescaped "." would match every character
        // and leave no parts.
        String[] parts = getAppVersionName().split("\\.");
        // Parts past the third are ignored, and a two-part name such as "4.80" yields 0.
        return parts.length < 3 ? 0 : Integer.parseInt(parts[0] + parts[1] + parts[2]);
    }

    public static String getLegacyVersionName() {
        return getAppVersionName();
    }

    /**
     * Puts the values as top-level keys and repeats a subset in a nested "OneAppParam" object;
     * isDebug and isOneApp are always false and productId always empty.
     */
    public static JSONObject buildOneAppParams() {
		JSONObject jsonObject = new JSONObject();
		JSONObject oneAppParamsObject = new JSONObject();
        try {
            jsonObject.put("eid", serverkey.getYYEid());
            jsonObject.put("eName", serverkey.getSdRoot());
            jsonObject.put("appName", serverkey.getAppName());
            jsonObject.put("scheme", serverkey.getAppScheme());
            jsonObject.put("serverHost", serverkey.getHostTravel());
            jsonObject.put("h5Host", serverkey.getHostH5());
            jsonObject.put("connectionHost", serverkey.getHostConnection());
            jsonObject.put("env", serverkey.getEnv());
            jsonObject.put("isDebug", false);
            jsonObject.put("logRootPath", serverkey.getSdRoot());
			jsonObject.put("isOneApp", false);
			jsonObject.put("productId", "");
            jsonObject.put("netRSAPublicKey", serverkey.getRSAPublicKey());
            jsonObject.put("netSignSalt", serverkey.getRequestSignSalt());

            // rid is 2 when RemotePackageConfig reports type 0 and 1 for any other type.
            int rid = RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 0
                    ? 2 : 1;
			jsonObject.put("rid", rid);
            jsonObject.put("terminal", UrlConstants.getTerminal());

			// The nested copy omits isOneApp, productId, rid and terminal.
			oneAppParamsObject.put("eid", serverkey.getYYEid());
			oneAppParamsObject.put("eName", serverkey.getSdRoot());
			oneAppParamsObject.put("appName", serverkey.getAppName());
			oneAppParamsObject.put("scheme", serverkey.getAppScheme());
			oneAppParamsObject.put("serverHost", serverkey.getHostTravel());
			oneAppParamsObject.put("h5Host", serverkey.getHostH5());
			oneAppParamsObject.put("connectionHost", serverkey.getHostConnection());
			oneAppParamsObject.put("env", serverkey.getEnv());
			oneAppParamsObject.put("isDebug", false);
			oneAppParamsObject.put("logRootPath", serverkey.getSdRoot());
			oneAppParamsObject.put("netRSAPublicKey", serverkey.getRSAPublicKey());
			oneAppParamsObject.put("netSignSalt", serverkey.getRequestSignSalt());
			jsonObject.put("OneAppParam", oneAppParamsObject);

        } catch (JSONException e) {
            // On a JSONException the object is returned with whatever keys were put before the
            // failure.
            e.printStackTrace();
        }
		return jsonObject;
	}

	public static String getWlanMacAddress() {
		try {
			// Only an interface named wlan0, in any letter case, is read; the first with a
			// non-empty hardware address wins, otherwise the fixed string at the end is returned.
			for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
				if (networkInterface != null
						&& !TextUtils.isEmpty(networkInterface.getName())
						&& "wlan0".equalsIgnoreCase(networkInterface.getName())) {
					byte[] arrayOfByte = networkInterface.getHardwareAddress();
					if (arrayOfByte != null && arrayOfByte.length > 0) {
						StringBuilder stringBuilder = new StringBuilder();
						// Each byte becomes two uppercase hex digits plus a colon, e.g. bytes
						// 0x0A, 0x1B give "0A:1B:", and the trailing colon is then removed to give
						// "0A:1B".
						for (byte b : arrayOfByte)
							stringBuilder.append(String.format("%02X:", new Object[]{Byte.valueOf(b)}));
						if (stringBuilder.length() > 0)
							stringBuilder.deleteCharAt(stringBuilder.length() - 1);
						return stringBuilder.toString();
					}
				}
			}
		} catch (SocketException e) {
			e.printStackTrace();
		}
		return "02:00:00:00:00:00";
	}
}
