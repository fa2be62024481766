/*
 * Receives the outcome of a request on the thread that ran it.
 */
package com.amap.shiva.report;

/**
 * 结果回调接口
 */
 public interface ResultCallback {
	public void onResult(String resultString);
	public void onError(boolean success, int errorCode, String errorMsg);
}
