// Stands in for AutoNavi's AJX engine (not rebuilt): the debug inspector's view of a page's network requests.
package com.autonavi.minimap.ajx3.inspect;

import org.json.JSONObject;

public interface OnRequestOpListener {
    void onRequestWillBeSend(String requestId, String url, String method, JSONObject headers, String initiator, String body);

    void onResponseReceived(String requestId, String url, int status, String statusText, JSONObject requestHeaders,
                            JSONObject responseHeaders, String mimeType, String body);

    void onLoadingFinished(String requestId, String url);
}
