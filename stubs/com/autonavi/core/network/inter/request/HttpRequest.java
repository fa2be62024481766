// Stand-in for AutoNavi's network library request (com.autonavi.core.network): url, method, headers, params, timeouts, cancel.
package com.autonavi.core.network.inter.request;

import java.net.HttpURLConnection;
import java.util.LinkedHashMap;
import java.util.Map;

public class HttpRequest {
    /** Filled by the client: the HTTP status of the last answer (-1 while none came). */
    public static final class RequestStatistics {
        public int statusCode = -1;
    }

    public final RequestStatistics requestStatistics = new RequestStatistics();
    protected String mUrl;
    protected int mMethod = 0; // 0 GET, 1 POST
    protected int mTimeout = 15000;
    protected int mRetryTimes = 0;
    protected int mPriority;
    protected int mChannel;
    private final Map<String, String> headers = new LinkedHashMap<>();
    private final Map<String, String> params = new LinkedHashMap<>();
    private volatile boolean cancelled;
    private volatile HttpURLConnection connection;

    public HttpRequest() {
    }

    public void setUrl(String url) { mUrl = url; }
    public String getUrl() { return mUrl; }
    public int getMethod() { return mMethod; }
    public void addHeader(String key, String value) { headers.put(key, value); }
    public Map<String, String> getHeaders() { return headers; }
    public void addParam(String key, String value) { params.put(key, value); }
    public void addParams(Map<String, String> map) { if (map != null) params.putAll(map); }
    public Map<String, String> getParams() { return params; }
    public void setTimeout(int timeoutMs) { mTimeout = timeoutMs; }
    public int getTimeout() { return mTimeout; }
    public void setRetryTimes(int times) { mRetryTimes = times; }
    public int getRetryTimes() { return mRetryTimes; }
    public void setPriority(int priority) { mPriority = priority; }
    public void setChannel(int channel) { mChannel = channel; }

    /** Stops the request: a running connection is closed, a queued one never starts. */
    public void cancel() {
        cancelled = true;
        HttpURLConnection c = connection;
        if (c != null) c.disconnect();
    }

    public boolean isCancelled() { return cancelled; }

    /** The client hands in the connection it opens, so that cancel() can close it. */
    public void bindConnection(HttpURLConnection c) {
        connection = c;
        if (c != null && cancelled) c.disconnect();
    }
}
