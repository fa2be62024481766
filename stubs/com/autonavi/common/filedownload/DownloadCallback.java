// Stand-in for AutoNavi's download callback (see FileDownloader for when each is called).
package com.autonavi.common.filedownload;

import com.autonavi.core.network.inter.response.HttpResponse;

import java.util.List;
import java.util.Map;

public interface DownloadCallback {
    void onStart(long contentLength, Map<String, List<String>> headers, int statusCode);

    void onProgressUpdate(long downloaded, long total);

    void onFinish(HttpResponse response);

    /** errorCode as in ResponseException; statusCode is -1 when no answer came. */
    void onError(int errorCode, int statusCode);
}
