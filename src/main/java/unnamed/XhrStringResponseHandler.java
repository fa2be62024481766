/*
 * Handles the result of a string-response XHR on the UI thread. It decrypts the body when the
 * flags call for it. It builds two header views: a map for the JS callback, joined with ", " and
 * skipping null items, and a JSONObject for HttpClient.listener, joined with ",". It calls
 * onResponseReceived, then the JS callback, then onLoadingFinished, and then removes the pending
 * entry. Stats are reported on every result, unlike in the byte handler. The HttpClient is weakly
 * held, so a collected client skips every callback but not the stats.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import blmpkg.com.blm.business.wing.WingApplication;

import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.core.network.inter.response.StringResponse;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class XhrStringResponseHandler implements ResponseCallbackOnUi {
    private WeakReference<HttpClient> xhrRef;
    private final String requestId;
    private long startTime = 0;
    private int encryptMode = 0;
    private boolean encrypted;
    private int decryptLevel = 0;
    private String statKey;
    JsFunctionCallback callback;

    XhrStringResponseHandler(int decryptLevel, boolean encrypted, int encryptMode, long startTime, String request, HttpClient xhr, @NonNull String requestId) {
        xhrRef = new WeakReference<>(xhr);
        this.requestId = requestId;
        this.statKey = request;
        this.startTime = startTime;
        this.encryptMode = encryptMode;
        this.encrypted = encrypted;
        this.decryptLevel = decryptLevel;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        StringResponse stringResponse = (StringResponse) response;
        if (stringResponse != null) {
            String status = stringResponse.getResponseBodyString();
            // The body is decrypted when encrypted is set with encryptMode 1 and decryptLevel 1,
            // or when encrypted is clear and decryptLevel is 1. With decryptLevel 0, it is never
            // decrypted.
            if (encrypted) {
                if (encryptMode == 1 && decryptLevel == 1) {
                    status = decrypt(status);
                }
            } else {
                if (decryptLevel == 1) {
                    status = decrypt(status);
                }
            }

            Map<String, List<String>> headers = stringResponse.getHeaders();

            int statusCode = stringResponse.getStatusCode();
            HttpClient xhr = xhrRef.get();
            if (xhr != null) {
                // For the JS callback, null keys are skipped, and null items are left out of the
                // joined value. ["a", null, "b"] becomes "a, b", while a null, empty or all-null
                // list is stored as null.
                Iterator<Map.Entry<String, List<String>>> iterator = headers.entrySet()
                    .iterator();
                Map result = new HashMap();
                StringBuilder headerValue;

                while (iterator.hasNext()) {
                    Map.Entry<String, List<String>> header = iterator.next();
                    String key = header.getKey();
                    if (key != null) {
                        List<String> value = header.getValue();

                        headerValue = null;
                        if (value != null && value.size() > 0) {
                            headerValue = null;

                            for (int i = 0; i < value.size(); i++) {
                                String item = value.get(i);
                                if (item != null) {
                                    if (headerValue == null) {
                                        headerValue = new StringBuilder(item);
                                    } else {
                                        headerValue.append(", ").append(item);
                                    }
                                }
                            }
                        }

                        result.put(key, headerValue == null ? null : headerValue.toString());
                    }
                }

                JSONObject headerObj = new JSONObject();
                // For the listener, the items are joined with "," and no space, so ["a", "b"]
                // becomes "a,b" and an empty list gives "". This loop reads the value list without
                // a null check.
                for (Map.Entry<String, List<String>> entry: headers.entrySet()) {
                     String headerValue2 = "";
                     String headerKey = entry.getKey();
                     if (headerKey != null) {
                        List<String> headerValue3 = entry.getValue();
                        StringBuffer sb = new StringBuffer();
                        for (String string  : headerValue3) {
                             sb.append(string);
                             sb.append(",");
                        }

                        headerValue2 = sb.length() > 0 ? sb.substring(0, sb.length() - 1) : headerValue2;
                        try {
                            headerObj.put(headerKey, headerValue2);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                }

                // The listener is always told 200 and "success", whatever the real status code is;
                // only the JS callback gets statusCode.
                int      status2 = 200;
                String   status3 = "success";

                // The entry is read before it is removed at the end, so its rawUrl and request
                // headers can be passed on. A missing entry gives "" and null.
                RequestBuilder xhrReq = xhr.pending.get(requestId);

                if (HttpClient.listener != null) {
                    String url = xhrReq == null ? "" : xhrReq.config.rawUrl;
                    String str = status;
                    JSONObject reqHeaders = xhrReq == null ? null : xhrReq.headersToJson();

                    HttpClient.listener.onResponseReceived(
                        requestId,
                        url,
                        status2,
                        status3,
                        reqHeaders,
                        headerObj,
                        "XHR",
                        str);
                }

                // The JS callback gets the real status code, the possibly decrypted body, and the
                // first header map as a JSON string.
                HttpClient.invokeCallback(callback, statusCode, status,
                    new JSONObject(result).toString());

                if (HttpClient.listener != null) {
                    HttpClient.listener.onLoadingFinished(
                        requestId,
                        "XHR");
                }

                xhr.pending.remove(requestId);
            }
            // Cleared even when the client has been collected, so a repeated result cannot reach
            // the old callback.
            callback = null;

            // Report net request log
            NaviConfig.getInstance().reportNetRequest(statKey,
                stringResponse.getRequest().getUrl(), stringResponse.getRequest().getMethod(),
                startTime, System.currentTimeMillis(),
                stringResponse.getStatusCode(),
                stringResponse.getResponseBodyString() == null ? 0 :
                    stringResponse.getResponseBodyString().getBytes().length);
        }
    }

    @Override
    public void onFailure(HttpRequest request, ResponseException e) {
        // request and e are used without null checks here, so both must be non-null.
        int statusCode = request.requestStatistics.statusCode;
        Exception exception = e.exception;
        int errorType = e.errorCode;

        HttpClient xhr = xhrRef.get();
        if (xhr != null) {
            // The -2 mapping for codes 12 and 11 applies only when the exception is non-null as
            // well.
            if (exception != null && (errorType == 12 || errorType == 11)) {
                statusCode = -2;
            }

            RequestBuilder xhReq = xhr.pending.get(requestId);
            String url = xhReq == null ? "" : xhReq.config.rawUrl;

            if (HttpClient.listener != null) {
                JSONObject str = null;
                JSONObject status = null;

                // The listener gets -1 and "failure", with null headers and body.
                HttpClient.listener.onResponseReceived(
                    requestId,
                    url,
                    -1,
                    "failure",
                    status,
                    str,
                    "XHR",
                    null);
            }

            if (exception != null && exception != null) {
                exception.getMessage();
            }

            // The JS callback gets the status code with null body and headers.
            HttpClient.invokeCallback(
                callback,
                statusCode,
                null,
                null);
                if (HttpClient.listener != null) {
                    HttpClient.listener.onLoadingFinished(
                        requestId,
                        "XHR");
                }
                xhr.pending.remove(requestId);
            }
            callback = null;
        // Report net request log
        NaviConfig.getInstance().reportNetRequest(statKey, request.getUrl(),
            request.getMethod(), startTime, System.currentTimeMillis(), e.errorCode, 0);
    }

    /**
     * A null or empty input gives "". If decryption returns empty, the input is returned
     * unchanged, so the undecrypted text goes through.
     */
    private static String decrypt(String encrypted) {
        String result = "";
        if (TextUtils.isEmpty(encrypted)) {
            return result;
        }

        String decrypt = WingApplication.mSGImp.getDe(encrypted);
        if (TextUtils.isEmpty(decrypt)) {
            return encrypted;
        }

        return decrypt;
    }
}
