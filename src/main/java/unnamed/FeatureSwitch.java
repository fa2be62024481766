/*
 * Static helpers that read the Android connectivity and telephony services to report network kind,
 * mobile generation, connectivity and SIM carrier name, plus a URL pattern test. Each helper takes
 * a Context, except isNetworkAvailable, which uses the global application context. On a null
 * context, a missing system service or a caught exception, they return an empty string, 0 or false
 * instead of throwing. isConnected picks between two checks using the flag held by
 * NetworkStatusConfig, so its answer can change once that remote config arrives.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;

import java.util.regex.Pattern;

public final class FeatureSwitch {
	public static boolean ajx3Enabled = true;
	/**
	 * Needs an http or https scheme, then word characters and dots with an optional slash, then
	 * any run of non-space characters.
	 */
	private static Pattern URL_PATTERN = Pattern.compile("(http|https):\\/\\/([\\w.]+\\/?)\\S*");

	/**
	 * Gives the operator code only when the SIM state is ready. Otherwise, or with no context or
	 * telephony service, it returns the empty string.
	 */
	public static String getNetworkOperator(Context context) {
		if (context == null) {
			return "";
		}
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		// 5 = TelephonyManager.SIM_STATE_READY
		return telephonyManager != null && telephonyManager.getSimState() == 5 ? telephonyManager.getNetworkOperator() : "";
	}

	public static String getActiveNetworkType(Context context) {
		String s;
		s = "";
		if (context == null) {
			return s;
		}
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null) {
				return "";
			}
			// Index 1 is TYPE_WIFI and 0 is TYPE_MOBILE. Both are queried so that each connection
			// is tested on its own, not just the active one.
			NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(1);
			NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(0);
			s = "";
			if (wifiInfo != null && wifiInfo.isConnected()) {
				s = "wifi";
			}
			// This test runs after the wifi test, so when both are connected the result is
			// "mobile". With neither connected the result stays empty.
			if (mobileInfo != null && mobileInfo.isConnected()) {
				s = "mobile";
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return s;
	}

	public static int getNetworkType(Context context) {
		// Delegates to getNetworkTypeCode, where the 0 to 4 codes are listed.
		return getNetworkTypeCode(context);
	}

	// 0 = none/unknown, 1 = 2G, 2 = 3G, 3 = 4G, 4 = wifi
	private static int getNetworkTypeCode(Context context) {
		// Every path that returns 0 first calls Analytics.reserved2. Paths with a non-zero code
		// return without it.
		if (context == null) {
			Analytics.getInstance();
			Analytics.reserved2();
			return 0;
		}
		ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (connectivityManager != null) {
			NetworkInfo networkinfo;
			try {
				networkinfo = connectivityManager.getActiveNetworkInfo();
			} catch (Exception exception) {
				Analytics.getInstance();
				Analytics.reserved2();
				return 0;
			}
			if (networkinfo == null) {
				Analytics.getInstance();
				Analytics.reserved2();
				return 0;
			}
			// Wifi is decided from the active network alone, before any telephony lookup.
			if (networkinfo.getType() == ConnectivityManager.TYPE_WIFI) {
				return 4;
			}
			if (networkinfo.getType() == ConnectivityManager.TYPE_MOBILE) {
				if (context == null) {
					Analytics.getInstance();
					Analytics.reserved2();
					return 0;
				}
				TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
				if (telephonyManager != null) {
					// Telephony network type codes are grouped into 2G, 3G and 4G. For example,
					// code 13 (LTE) returns 3 and code 3 returns 2.
					switch (telephonyManager.getNetworkType()) {
					case 1:
					case 2:
					case 4:
					case 7:
					case 11:
						return 1;

					case 3:
					case 5:
					case 6:
					case 8:
					case 9:
					case 10:
					case 12:
					case 14:
					case 15:
						return 2;

					case 13:
						return 3;

					default:
						// A code not listed above still counts as 3G when the connected subtype
						// name is TD-SCDMA, WCDMA or CDMA2000, compared without regard to case.
						// Otherwise it returns 0.
						if (networkinfo != null && networkinfo.isConnected()) {
							String s = networkinfo.getSubtypeName();
							if ("TD-SCDMA".equalsIgnoreCase(s) || "WCDMA".equalsIgnoreCase(s) || "CDMA2000".equalsIgnoreCase(s)) {
								return 2;
							}
						}
						Analytics.getInstance();
						Analytics.reserved2();
						return 0;
					}
				}
				Analytics.getInstance();
				Analytics.reserved2();
				return 0;
			}
		}
		// Reached when there is no connectivity service, or the active network is neither wifi nor
		// mobile.
		Analytics.getInstance();
		Analytics.reserved2();
		return 0;
	}

	public static boolean isNetworkAvailable() {
		return isConnected(AMapAppGlobal.getApplication().getApplicationContext());
	}

	public static boolean isConnected(Context context) {
		// With flag 1, any connected active network counts. Any other value, including the default
		// 0, uses the type-restricted check.
		if (NetworkStatusConfig.getFlag() != 1)
			return isActiveNetworkConnected(context);
		NetworkInfo networkinfo = getConnectedNetworkInfo(context);
		if (networkinfo == null || !networkinfo.isConnected())
			return false;
		else
			return true;
	}

	private static boolean isActiveNetworkConnected(Context context) {
		if (context == null) {
			return false;
		}
		try {
			NetworkInfo networkinfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
			if (networkinfo != null) {
				int i;
				if (android.net.NetworkInfo.State.CONNECTED == networkinfo.getState()) {
					// Only a CONNECTED network of type 0, 1, 6, 7 or 9 (mobile, wifi, WiMAX,
					// Bluetooth, Ethernet) counts.
					switch (networkinfo.getType()) {
					case 0:
					case 1:
					case 6:
					case 7:
					case 9:
						i = 1;
						break;
					default:
						i = 0;
						break;
					}
				} else {
					i = 0;
				}
				return i > 0;
			}
		} catch (Exception exception) {
			exception.printStackTrace();
		}
		return false;
	}

	public static int getNetworkGeneration(Context context) {
		if (context == null)
			return 0;
		ConnectivityManager connectivitymanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		TelephonyManager telephonymanager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (connectivitymanager == null || telephonymanager == null)
			return 0;
		NetworkInfo networkinfo;
		try {
			networkinfo = connectivitymanager.getActiveNetworkInfo();
		} catch (Exception exception) {
			exception.printStackTrace();
			networkinfo = null;
		}
		if (networkinfo == null) {
			return 0;
		}
		try {
			int k = networkinfo.getType();
			int j = networkinfo.getSubtype();
			// Wifi returns 1, and a non-roaming mobile network of subtype 3 returns 3. Subtypes 1,
			// 2 or 4 return 2, and anything else, or a thrown error, returns 4. For example,
			// mobile subtype 13 gives 4.
			if (k == 1)
				return 1;
			if (k == 0 && j == 3 && !telephonymanager.isNetworkRoaming())
				return 3;
			if (j == 1 || j == 4 || j == 2)
				return 2;
			else
				return 4;
		} catch (Throwable throwable) {
			throwable.printStackTrace();
			return 4;
		}
	}

	public static boolean isUrl(String url) {
		if (URL_PATTERN.matcher(url).matches())
			return true;
		return false;
	}

	/**
	 * Returns null rather than a disconnected NetworkInfo, so isConnected can treat null and "not
	 * connected" alike.
	 */
	private static NetworkInfo getConnectedNetworkInfo(Context context) {
		try {
			ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			if (connectivityManager == null)
				return null;
			NetworkInfo networkinfo = connectivityManager.getActiveNetworkInfo();
			if (networkinfo == null || !networkinfo.isConnected())
				return null;
			else
				return networkinfo;
		} catch (Exception exception) {
			exception.printStackTrace();
			return null;
		}
	}

	/**
	 * Needs a ready SIM and a non-empty operator code. Codes outside the three groups below give
	 * the empty string.
	 */
	public static String getCarrierName(Context context) {
		if (context == null) {
			return "";
		}
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (telephonyManager == null) {
			return "";
		}
		if (telephonyManager.getSimState() != 5)
			return "";
		String operator = telephonyManager.getNetworkOperator();
		if (TextUtils.isEmpty(operator)) {
			return "";
		}
		// Each group of operator codes maps to one fixed name string.
		if ("46001".equals(operator) || "46006".equals(operator) || "46009".equals(operator))
			return "\u4E2D\u56FD\u8054\u901A";
		if ("46000".equals(operator) || "46002".equals(operator) || "46004".equals(operator) || "46007".equals(operator))
			return "\u4E2D\u56FD\u79FB\u52A8";
		if ("46003".equals(operator) || "46005".equals(operator) || "46011".equals(operator))
			return "\u4E2D\u56FD\u7535\u4FE1";
		else
			return "";
	}

}
