/*
 * Builds JSON event records and hands them to AlcLogManager.recordLog, but only when
 * RemotePackageConfig reports type 1, a check that every recording path runs. logPaasMain wraps a
 * caller's data with an order id, time, encoded position and a device status block.
 * logPaasAutoTrack adds device, screen and network fields to a JSON payload, and logEvent,
 * logEventMap, track and report all feed into logPaasMain. The order id from setOrderId fills
 * records that come without one, and getBatteryLevel serves a reading cached for ten seconds.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.BatteryManager;
import android.os.Build;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;
import com.valdevia.app.BaseMapApplication;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executor;

import org.json.JSONObject;

public final class Analytics {

	/**
	 * Set once by the constructor to the session start as yyyy-MM-dd-HH-mm-ss and used in the log
	 * file name.
	 */
	public static String sessionDate = "";
	private static boolean initialized = false;
	private static long startTime = 0;
	private static int batteryLevel = 0;

	/**
	 * Filled by the constructor: the storage root plus /alog/, then driver/ or passenger/ by the
	 * same type check that gates recording, then alog_<sessionDate>.txt for the file path.
	 */
	private static String logDir = null;
	private static String logFilePath = null;
	private static Date sessionStart = new Date();
	private static final Executor singleThreadExecutor = new WorkerExecutor(1);
	private static final Executor eventExecutor = new WorkerExecutor(1);

	/**
	 * Fallback order id: logPaasMain uses it when the caller's is empty, logPaasAutoTrack always
	 * uses it, and null is written as an empty string.
	 */
	public static String userOrderId = null;

	private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.US);


	/**
	 * The class loader creates the singleton, and with it the session paths, on the first
	 * getInstance call and only once.
	 */
	static final class Holder {
		private static Analytics INSTANCE = new Analytics();
	}

	private Analytics() {

		Date date = new Date();
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.CHINA);

		StringBuilder builder = new StringBuilder();

		String dir = StorageUtils.getSdRootDir() + "/alog/";
		if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
			dir += "driver/";
		} else {
			dir += "passenger/";
		}

		logDir = dir;
		sessionDate = sdf.format(date);
		builder = builder.append(dir).append("alog_").append(sessionDate).append(".txt");

		logFilePath = builder.toString();
	}


	public static Analytics getInstance() {
		return Holder.INSTANCE;
	}

	public static void uploadDeviceSerial() {
	}

	public static void fetchVendorId() {

	}

	public static void loadStressTestMode() {
	}

	public static synchronized void setOrderId(String orderId) {
		try {
			Thread.sleep(1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		userOrderId = orderId;
	}

	/**
	 * Rounds each coordinate half-up to 6 decimals, scales it by a million, cuts it to an int and
	 * prints 16 upper-case hex digits, first argument first. 1.5 gives 000000000016E360, and a
	 * negative int prints its 32-bit two's complement, so -0.000001 gives 00000000FFFFFFFF.
	 */
	private static String encodeLocation(double la, double lo) {

		BigDecimal lag6 = new BigDecimal(la)
				.setScale(6, BigDecimal.ROUND_HALF_UP);
		BigDecimal log6 = new BigDecimal(lo)
				.setScale(6, BigDecimal.ROUND_HALF_UP);
		StringBuilder sb = new StringBuilder();
		String elat = String.format("%016X", (int) (lag6.doubleValue() * 1e6));
		String elon = String.format("%016X", (int) (log6.doubleValue() * 1e6));
		sb.append(elat).append(elon);

		return sb.toString();
	}

	public static void logPaasMain(String type, String eventCode,
			String orderId, String data) {
		if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
			JSONObject alcObject = new JSONObject();
			try {
				// An empty or null order id falls back to the last one stored by setOrderId.
				if (TextUtils.isEmpty(orderId)) {
					orderId = userOrderId;
				}
				alcObject.put("eventCode", eventCode);

				alcObject.put("logTime", System.currentTimeMillis());
				alcObject.put("orderId", orderId == null ? "" : orderId);
				alcObject.put("_yy_eid", FeatureFlags.getEid());
				Location newLocation = LocationService.getInstance().getCurrentLocation(false);
				if (newLocation != null) {
					alcObject.put("dif",encodeLocation(newLocation.getLongitude(), newLocation.getLatitude()));
				} else {
					alcObject.put("dif", "" );
				}

				// Data over 4096 characters is replaced by an object whose msg keeps only the
				// first 3072 characters, so a 5000-character string loses its last 1928.
				if (!TextUtils.isEmpty(data) && data.length() > 4 * 1024) {
					JSONObject dataObject = new JSONObject();
					dataObject.put("code", "4096 日志大小超过4k");
					dataObject.put("msg", data.substring(0, 3 * 1024));
					alcObject.put("data", dataObject);
				} else {
					alcObject.put("data", data);
				}

				JSONObject statusObject = new JSONObject();
				statusObject.put("isfore", !(AppState.isAppInBackground) ? 1 : 0);
				statusObject.put("network", FeatureSwitch.getActiveNetworkType(AMapAppGlobal.getApplication()));
				statusObject.put("gps_num", LocationState.getSatelliteCount());
				statusObject.put("eq", getBatteryLevel());
				statusObject.put("dbm", "" + LocationService.getInstance().signalStrength);
				alcObject.put("status", statusObject);
			} catch (Exception e) {
				e.printStackTrace();
			}
			AlcLogManager.recordLog("paas.main", eventCode,
					alcObject.toString());
			// For sdk or native sources getInstance runs, which on first use creates the singleton
			// and fixes the session log path.
			if ("sdk".equals(type) || "native".equals(type)) {
				getInstance();
				StringBuilder logBuilder = new StringBuilder();
				logBuilder.append(eventCode).append("|").append(data);

			}
		}
	}


	/**AutoTrack event track log
	 */
	public static void logPaasAutoTrack(String type, String key, String retJson) {
		if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
			JSONObject paasObject = new JSONObject();
			try {
				// retJson must parse as a JSON object; if it does not, the still-empty paasObject
				// is recorded as {} with no event name.
				JSONObject retObject = new JSONObject(retJson);
				paasObject.put("event", key);
				retObject.put("osv", Build.VERSION.RELEASE);
				retObject.put("model", Build.MODEL);
				retObject.put("orderId", userOrderId == null ? "" : userOrderId);
				retObject.put("eid", FeatureFlags.getEid());

				Location newLocation = LocationService.getInstance().getCurrentLocation(false);
				if (newLocation != null) {
					retObject.put("dif", encodeLocation(newLocation.getLongitude(), newLocation.getLatitude()));
				} else {
					retObject.put("dif", "");
				}
				retObject.put("net", FeatureSwitch.getNetworkType(AMapAppGlobal.getApplication()));
				retObject.put("gps", LocationState.getSatelliteCount());
				retObject.put("eq", getBatteryLevel());
				retObject.put("tm", "1");
				WindowManager windowManager = (WindowManager) AMapAppGlobal.getApplication().getApplicationContext()
						.getSystemService(Context.WINDOW_SERVICE);
				Display display;
				int height;
				int width;
				// Without a window manager or display both sizes stay 0, which triggers the
				// resource-metrics fallback below.
				if (windowManager != null && (display = windowManager.getDefaultDisplay()) != null) {
					DisplayMetrics dm = new DisplayMetrics();
					display.getRealMetrics(dm);
					width = dm.widthPixels;
					height = dm.heightPixels;
				} else {
					height = 0;
					width = 0;
				}
				DisplayMetrics displayMetrics = AMapAppGlobal.getApplication().getResources().getDisplayMetrics();
				// 取不到真实尺寸时退回到资源的显示尺寸
				if (width == 0 || height == 0) {
					width = displayMetrics.widthPixels;
					height = displayMetrics.heightPixels;
				}
				int[] results = new int[] { height, width };
				retObject.put("sch", results[0]);
				retObject.put("scw", results[1]);

				retObject.put("mno", FeatureSwitch.getCarrierName(AMapAppGlobal.getApplication()));
				retObject.put("sid", BaseMapApplication.mSid);
				paasObject.put("properties", retObject);
				// The limit applies to the whole serialized record, and when it is exceeded every
				// property, device fields included, is swapped for a code and message.
				if(!TextUtils.isEmpty(paasObject.toString())&&paasObject.toString().length()>4*1024){
					JSONObject dataObject = new JSONObject();
					dataObject.put("code","4096");
					dataObject.put("msg","日志大小超过4k，替换处理");
					paasObject.put("properties", dataObject);
				}
			} catch (Exception e){
				e.printStackTrace();
			}
			AlcLogManager.recordLog("paas.autotrack",key,paasObject.toString());
			if ("sdk".equals(type) || "native".equals(type)) {
				getInstance();
				StringBuilder logBuilder = new StringBuilder();
				logBuilder.append(key).append("|").append(paasObject.toString());
			}
		}
	}


	/**
	 * Copies each map entry into a JSON object and logs it with the fallback order id; a null map
	 * throws inside the try, so nothing is logged.
	 */
	public static void logEventMap(String source, String action,
								   Map<String, String> data) {
		try {
			JSONObject data2 = new JSONObject();
			for (String s : data.keySet()) {
				data2.put(s, data.get(s));
			}
			logPaasMain(source, action, userOrderId, data2.toString());

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** An event with its data as a map (RecorderSession): the same record as logEventMap. */
	public static void track(String source, String action, Map<String, String> data) {
		logEventMap(source, action, data);
	}

	public static void logEvent(String source, String action, String data) {
		logPaasMain(source, action, userOrderId, data);
	}

	/**
	 * String.valueOf turns a null object into the text null, which is then logged as the data.
	 */
	public static void logEvent(String source, String action, JSONObject data) {
		logEvent(source, action, String.valueOf(data));
	}


	/** A point FeatureSwitch marks when it can't tell the network type; nothing is recorded for it. */
	public static void reserved2() {
	}

	/** A point AjxPageRouter marks when a script opens a page; nothing is recorded for it. */
	public static void reserved3() {
	}

	/**
	 * After a successful read the value is reused for 10 seconds, and a startTime of 0 means
	 * nothing has been read yet. With a read at 5000 ms elapsed, a call at 12000 ms gets the
	 * cached value and one at 15000 ms reads again.
	 */
	public static int getBatteryLevel() {
		// 10 秒内复用上次读取的电量
		if (startTime > 0
				&& SystemClock.elapsedRealtime() - startTime < 10 * 1000) {
			return batteryLevel;
		}
		// This local shadows the cached field. If the read fails it stays 0 and the cache and
		// timestamp are untouched, so the next call tries again.
		int batteryLevel = 0;
		try {
			BatteryManager batteryManager = (BatteryManager) AMapAppGlobal.getApplication().getSystemService(Context.BATTERY_SERVICE);
			batteryLevel = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
			Analytics.batteryLevel = batteryLevel;
			startTime = SystemClock.elapsedRealtime();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return batteryLevel;
	}

	/** The id that ties the reports of one AJX bundle check together (Ajx3BundleDataManager.requestId). */
	public static String newRequestId() {
		return java.util.UUID.randomUUID().toString();
	}

	/** What a bundle check answered, for its report: the publish order and the files it names. */
	public static JSONObject toBundleJson(String data) {
		// {publishOrderId:p, groups:[{bundles:[{fileName:a},{fileName:b}]}]} gives
		// {publishOrderId:p, files:[a,b]}. Missing arrays are skipped, and any parse or type
		// failure returns an empty object because both keys are put only at the end.
		JSONObject info = new JSONObject();
		try {
			JSONObject answer = new JSONObject(data);
			org.json.JSONArray files = new org.json.JSONArray();
			org.json.JSONArray groups = answer.optJSONArray("groups");
			for (int i = 0; groups != null && i < groups.length(); i++) {
				org.json.JSONArray bundles = groups.getJSONObject(i).optJSONArray("bundles");
				for (int j = 0; bundles != null && j < bundles.length(); j++) {
					files.put(bundles.getJSONObject(j).optString("fileName"));
				}
			}
			info.put("publishOrderId", answer.optString("publishOrderId"));
			info.put("files", files);
		} catch (Exception e) {
			// not an answer with bundles: reported as empty
		}
		return info;
	}

	/** A report of the AJX bundle update: its kind (9 append, 10 updated, 11 check failed, 16 checked) and result. */
	public static void report(int type, int result, String message, boolean background, String requestId) {
		report(type, result, message, background, requestId, null);
	}

	/**
	 * The record is logged as ajxBundleUpdate from the native source; a null message or info
	 * leaves that key out, since org.json put with null removes the mapping.
	 */
	public static void report(int type, int result, String message, boolean background, String requestId, JSONObject info) {
		JSONObject event = new JSONObject();
		try {
			event.put("type", type).put("result", result).put("message", message).put("background", background)
					.put("requestId", requestId).put("info", info);
		} catch (Exception e) {
			e.printStackTrace();
		}
		logEvent("native", "ajxBundleUpdate", event.toString());
	}
}
