/*
 * Builds the encrypted report sent to the server. Device details from Build and DeviceUtil, a
 * signature over a data id, module id and the message, and the coordinates are collected in an
 * insertion-ordered map. encodeParams joins the non-empty entries into key=value pairs separated
 * by '&' and encrypts that text with CipherUtil, using a key made by shiftLetters. buildReport
 * appends a random csid UUID to the encrypted text, while buildSignedParams returns a small map
 * holding a version value, the encrypted text and a csid.
 */
package com.amap.shiva.report;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.amap.shiva.util.CipherUtil;
import com.amap.shiva.util.DeviceUtil;
import com.amap.shiva.util.SignUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 上传数据加密常用类
 */
public final class ReportParams {
	private static final int retryCount = 5;

	private ReportParams() {
	}

	/**
	 * 封装请求数据
	 */
	public static String buildReport(Context context, String uploadMsg, String lng, String lat) {
		// A null context or an empty message gives null; an empty signature or an empty encoding
		// also gives null, because reportData stays null.
		if ((context == null || TextUtils.isEmpty(uploadMsg))) {
			return null;
		}
		String reportData = null;
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("channel", "");
		List<String> signParts = new ArrayList<String>();
		signParts.add("77201");
		signParts.add("001");
		signParts.add(uploadMsg);
		// The signature covers the data id, the module id and the message, in that order.
		String sign = SignUtil.sign(signParts, "");
		if (!TextUtils.isEmpty(sign)) {
			params.put("sign", sign);
			params.put("dataId", "77201");
			params.put("moduleId", "001");
			params.put("uploadMsg", uploadMsg);
			params.put("deviceBrand", Build.BRAND);
			params.put("deviceModel", Build.MODEL);
			params.put("deviceName", DeviceUtil.getDeviceName());
			params.put("osVersion", Build.VERSION.RELEASE);
			params.put("coreVersion", DeviceUtil.getCoreVersion());
			params.put("androidId", DeviceUtil.getAndroidId(context));
			if (DeviceUtil.isRooted()) {
				params.put("isRoot", "1");
			} else {
				params.put("isRoot", "0");
			}
			if (DeviceUtil.isEmulator(context)) {
				params.put("isEmulator", "1");
			} else {
				params.put("isEmulator", "0");
			}
			// encodeParams drops null or empty coordinates, so the report then has no lng or lat
			// pair; channel and extdata are dropped the same way.
			params.put("lng", lng);
			params.put("lat", lat);
			params.put("extdata", "");
			String encodeString = encodeParams(params);

			if (!TextUtils.isEmpty(encodeString)) {
				// The result is the encrypted text plus a csid, such as <cipher>&csid=<uuid>, with
				// a new UUID on every call.
				params.clear();
				reportData = "" + encodeString + "&csid="
						+ UUID.randomUUID().toString();
			}
		}
		return reportData;
	}

	/**
	 * Collects the same data as buildReport, but with empty coordinates. Returns null if the input
	 * is missing, the signature is empty or the encoding is empty. Otherwise it returns a map
	 * holding the version, the encrypted text and a fresh UUID, under the keys in a1Name, version1
	 * and csidName.
	 */
	private static LinkedHashMap<String, String> buildSignedParams(Context context, String uploadMsg) {
		if ((context == null || TextUtils.isEmpty(uploadMsg))) {
			return null;
		}
		LinkedHashMap<String, String> params = new LinkedHashMap<String, String>();
		params.put("channel", "");
		List<String> signParts = new ArrayList<String>();
		signParts.add("10001");
		signParts.add("001");
		signParts.add(uploadMsg);
		String sign = SignUtil.sign(signParts, "");
		if (!TextUtils.isEmpty(sign)) {
			params.put("sign", sign);
			params.put("dataId", "77201");
			params.put("moduleId", "001");
			params.put("uploadMsg", uploadMsg);
			params.put("deviceBrand", Build.BRAND);
			params.put("deviceModel", Build.MODEL);
			params.put("deviceName", DeviceUtil.getDeviceName());
			params.put("osVersion", Build.VERSION.RELEASE);
			params.put("coreVersion", DeviceUtil.getCoreVersion());
			params.put("androidId", DeviceUtil.getAndroidId(context));
			if (DeviceUtil.isRooted()) {
				params.put("isRoot", "1");
			} else {
				params.put("isRoot", "0");
			}
			if (DeviceUtil.isEmulator(context)) {
				params.put("isEmulator", "1");
			} else {
				params.put("isEmulator", "0");
			}
			params.put("lng", "");
			params.put("lat", "");
			params.put("extdata", "");
			String encodeString = encodeParams(params);

			if (!TextUtils.isEmpty(encodeString)) {
				params.clear();
				String a1Name = "";
				// The version is stored as its decimal string, "2".
				int version = 2;
				String version1 = "";
				String csidName = "csid";
				params.put(a1Name, String.valueOf(version));
				params.put(version1, encodeString);
				params.put(csidName, UUID.randomUUID().toString());
			} else {
				params = null;
			}
		} else {
			params = null;
		}
		return params;
	}

	/**
	 * Returns null for an empty map. Otherwise it joins the entries whose key and value are both
	 * non-empty, so {sign=s, channel=""} gives "sign=s", and passes that text to
	 * CipherUtil.encrypt with the shifted key and false.
	 */
	private static String encodeParams(LinkedHashMap<String, String> params) {
		if (params.size() <= 0) {
			return null;
		} else {
			String paramsString = "";
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry != null) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						paramsString += key + "=" + value + "&";
					}
				}
			}

			paramsString = paramsString.substring(0, paramsString.length() - 1);
			// shiftLetters changes the array it receives in place and returns that same array,
			// which becomes the cipher key.
			String messageMsk = new String(shiftLetters("".toCharArray(),
					21));

			String um = CipherUtil.encrypt(paramsString, messageMsk, false);

			return um;
		}
	}

	/**
	 * 按固定位移(21)循环轮转大小写字母, 其他字符不变
	 *
	 */
	private static char[] shiftLetters(char[] ss, int shift) {

		// Each upper-case letter moves 21 places forward and wraps past 'Z'. For example, 'H' (72)
		// becomes 93, which is above 'Z', so 93 - 90 + 'A' - 1 = 67 gives 'C'. Digits and symbols
		// stay as they are.
		for (int i = ss.length - 1; i >= 0; i--) {
			if ((ss[i] >= 'A') && (ss[i] <= 'Z')) {
				ss[i] = (char) (ss[i] += 21);
				if (ss[i] > 'Z')
					ss[i] = (char) (ss[i] = (char) (ss[i] - 90 + 'A' - 1));
				else if (ss[i] < 'A')
					ss[i] = (char) (90 - ('A' - ss[i]) + 1);
			} else if ((ss[i] >= 'a') && (ss[i] <= 'z')) {
				// Lower-case letters wrap the same way against 'z' (122): 'h' becomes 125, then
				// 125 - 122 + 'a' - 1 = 99 gives 'c'.
				ss[i] = (char) (ss[i] += 21);
				if (ss[i] > 'z')
					ss[i] = (char) (ss[i] = (char) (ss[i] - 122 + 'a' - 1));
				else if (ss[i] < 'a')
					ss[i] = (char) (122 - ('a' - ss[i]) + 1);
			}

		}

		return ss;
	}
}
