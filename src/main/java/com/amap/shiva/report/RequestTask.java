/*
 * Runs one request from HttpClient's async methods on a worker thread. run calls httpGet for mode
 * 1 or httpPost for mode 2, then reports through the callback.
 */
package com.amap.shiva.report;

import android.text.TextUtils;

import com.amap.shiva.util.Config;

import java.util.LinkedHashMap;

/**
 * 在线程中执行Http请求并回调结果
 */
final class RequestTask implements Runnable {
	private ResultCallback callback = null;
	private String url = null;
	private String body = null;
	private int mode = 0;
	private LinkedHashMap<String, String> params = null;

	public RequestTask(ResultCallback cb, int m) {
		callback = cb;
		mode = m;
	}

	/**
	 * An empty body or empty params leave those fields null, and an empty url is replaced by
	 * Config.getUrl.
	 */
	public final void setRequest(String url, String body, LinkedHashMap<String, String> params) {
		if (!TextUtils.isEmpty(body)) {
			this.body = body;
		}

		if (params != null && params.size() > 0) {
			this.params = params;
		}

		if (TextUtils.isEmpty(url))
			this.url = Config.getUrl("");
		else
			this.url = url;
	}

	@Override
	public final void run() {
		HttpResult hr = null;
		// Any other mode, or mode 2 without a body, returns without calling the callback.
		if (mode == 1) {
			hr = HttpClient.httpGet(url, params);
		} else if (mode == 2) {
			if(!TextUtils.isEmpty(body)){
				hr = HttpClient.httpPost(url, body);
			}else{
				return;
			}
		}else{
			return;
		}

		// On success, onResult gets the body; otherwise onError gets true, the code and the
		// message. Both run on this worker thread.
		if (callback != null) {
			if (hr.success)
				callback.onResult(hr.message);
			else
				callback.onError(true, hr.code, hr.message);
		}
	}
}
