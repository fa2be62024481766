/*
 * The outcome of one request: a success flag, the HTTP status, and the body or error text.
 */
package com.amap.shiva.report;

/**
 * 请求结果值对象
 */
public final class HttpResult {
	boolean success = false;
	int code = 0;
	String message = null;
}
