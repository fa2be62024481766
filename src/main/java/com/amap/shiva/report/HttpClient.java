/*
 * Sends blocking GET and POST requests over HttpURLConnection with 5-second connect and read
 * timeouts, and packs each outcome into an HttpResult. An empty url falls back to DEFAULT_URL. The
 * async methods wrap the same request in a RequestTask on a new thread, which calls httpGet or
 * httpPost and hands the result to a ResultCallback. Only a 200 response counts as success, with
 * the body as message; any other status keeps the server's status text, and an exception leaves
 * message as the exception text.
 */
package com.amap.shiva.report;

import android.text.TextUtils;

import com.amap.shiva.util.Config;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * HttpClient与api交互方式
 */
 public final class HttpClient {
	/**
	 * Resolved once when the class loads, then used whenever a caller passes a null or empty url.
	 */
	private static final String DEFAULT_URL =  Config.getUrl("");


	private HttpClient() {
	}

	/**
	 * get方式请求
	 */
	public static HttpResult httpGet(String url, LinkedHashMap<String, String> params) {
		if (TextUtils.isEmpty(url)) {
			url = DEFAULT_URL;
		}
		// Entries with an empty key or value are skipped, so {a=1, b=""} builds url?a=1& before
		// the trim below.
		if (params != null && params.size() > 0) {
			url = url + "?";
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (entry != null) {
					String key = entry.getKey();
					String value = entry.getValue();
					if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
						url = url + key + "=" + value + "&";
					}
				}
			}
			// Drops the trailing '&', or the bare '?' when every entry was skipped, which leaves
			// the url as it was.
			url = url.substring(0, url.length() - 1);
		}

		HttpResult hr = new HttpResult();
		BufferedReader br2 = null;
		String line = "";
		try {
			URL r = new URL(url);
			HttpURLConnection connection = (HttpURLConnection) r.openConnection();
			connection.setRequestMethod("GET");
			connection.setConnectTimeout(5000);
			connection.setReadTimeout(5000);
			// getResponseCode sends the request; if it throws, code stays 0 and the catch fills in
			// the message.
			hr.code = connection.getResponseCode();
			if (hr.code == 200) {
				br2 = new BufferedReader(
						new InputStreamReader(connection.getInputStream()));
				while (true) {
					String lineTmp = br2.readLine();
					if (lineTmp != null) {
						// Lines are joined with no separator, so line breaks in the body are lost.
						line += lineTmp;
					} else {
						break;
					}
				}
				hr.message = line;
				hr.success = true;
			} else {
				hr.message = connection.getResponseMessage();
			}
		} catch (Exception e3) {
			hr.success = false;
			hr.message = e3.getMessage();
		} finally {
			try {
				if (br2 != null) {
					br2.close();
				}
			} catch (Exception e3) {
				// A failure to close clears success and replaces the message, even after a good
				// 200 read.
				hr.success = false;
				hr.message = e3.getMessage();
			}
		}

		return hr;

	}

	/**
	 * 传数据到服务器
	 */
	private static boolean getAsync(String url, LinkedHashMap<String, String> params, ResultCallback cb) {
		// Mode 1 makes RequestTask.run use httpGet; the true result only means the thread was
		// started.
		RequestTask rt = new RequestTask(cb, 1);
		rt.setRequest(url, null, params);
		new Thread(rt).start();
		return true;
	}

	/**
	 * post方式请求
	 */
	public static HttpResult httpPost(String url, String params) {
		if (TextUtils.isEmpty(url)) {
			url = DEFAULT_URL;
		}

		if (TextUtils.isEmpty(params)) {
			// An empty body returns null instead of an HttpResult, so callers must check for null.
			return null;
		}
		HttpResult hr = new HttpResult();
		DataOutputStream dos = null;
		BufferedReader br = null;
		String resultData = "";
		try {
			URL httpUrl = new URL(url);
			HttpURLConnection conn = (HttpURLConnection) httpUrl
					.openConnection();
			conn.setConnectTimeout(5000);
			conn.setReadTimeout(5000);
			conn.setDoOutput(true);// 允许输出
			conn.setDoInput(true);
			conn.setUseCaches(false);
			conn.setRequestProperty("Content-type", "text/*;charset=utf-8");
			conn.setRequestMethod("POST");

			dos = new DataOutputStream(conn.getOutputStream());
			dos.write(params.getBytes());
			dos.flush();
			// The body must be fully written before getResponseCode, which then sends the request
			// and reads the status.
			dos.close(); // flush and close
			hr.code = conn.getResponseCode();
			if (hr.code == 200) {
				br = new BufferedReader(
						new InputStreamReader(conn.getInputStream()));
				while (true) {
					String lineTmp = br.readLine();
					if (lineTmp != null) {
						resultData += lineTmp;
					} else {
						break;
					}
				}
				hr.message = resultData;
				hr.success = true;
			} else {
				hr.message = conn.getResponseMessage();
			}

		} catch (Exception e1) {
			hr.success = false;
			hr.message = e1.getMessage();
		} finally {
			try {
				if (dos != null) {
					dos.close(); // flush and close
				}
				if (br != null) {
					br.close();
				}
			} catch (Exception e) {
				hr.success = false;
				hr.message = e.getMessage();
			}
		}
		return hr;
	}

	/**
	 * post请求
	 */
	public static boolean postAsync(String url, String params, ResultCallback cb) {

		// An empty body is refused here, before any thread is started.
		if (TextUtils.isEmpty(params)) {
			return false;
		} else {

			// Mode 2 makes RequestTask.run use httpPost; the call returns at once and cb later
			// receives the result on the worker thread.
			RequestTask rt = new RequestTask(cb, 2);
			rt.setRequest(url, params, null);
			new Thread(rt).start();
			return true;
		}
	}
}
