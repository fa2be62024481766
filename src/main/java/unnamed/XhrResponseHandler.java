/*
 * Hands the result of one HTTP request to a script callback, then may report the request's timing
 * and size. The handler keeps only a weak reference to the HttpClient that issued it. The callback
 * runs, and the request id leaves the client's pending map, only while that client is still
 * reachable. Both paths then clear the callback and send a report to NaviConfig when its net cloud
 * type is 1.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.ByteResponse;
import com.autonavi.core.network.inter.response.HttpResponse;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.lang.ref.WeakReference;

public final class XhrResponseHandler implements ResponseCallbackOnUi {
    /**
     * Weak reference: once the client is otherwise unreachable, results are dropped without
     * calling back.
     */
    private WeakReference<HttpClient> xhrRef;
    private final String requestId;
    private long startTime = 0;
    private String statKey;
    JsFunctionCallback callback;

    XhrResponseHandler(long startTime, String statKey, HttpClient xhr, @NonNull String requestId) {
        xhrRef = new WeakReference<>(xhr);
        this.requestId = requestId;
        this.statKey = statKey;
        this.startTime = startTime;
    }

    @Override
    public void onSuccess(HttpResponse response) {
        // Casts the response to ByteResponse; a null response does nothing at all.
        ByteResponse byteResponse = (ByteResponse) response;
        if (byteResponse != null) {
            byte[] responseBody = byteResponse.getResponseBodyData();
            int statusCode = byteResponse.getStatusCode();
            HttpClient xhr = xhrRef.get();
            if (xhr != null) {
                HttpClient.invokeCallback(callback,statusCode,responseBody);
                xhr.pending.remove(requestId);
            }
            callback = null;

            // Report net request log
            if (NaviConfig.getInstance().getNetCloudType() == 1) {
                // The reported size is the byte length of the body string in the platform default
                // charset, or 0 when there is no body string.
                NaviConfig.getInstance().reportNetRequest(statKey,
                    byteResponse.getRequest().getUrl(), byteResponse.getRequest().getMethod(),
                    startTime, System.currentTimeMillis(),
                    byteResponse.getStatusCode(),
                    byteResponse.getResponseBodyString() == null ? 0 :
                        byteResponse.getResponseBodyString().getBytes().length);
            }
        }
    }

    @Override
    public void onFailure(HttpRequest request, ResponseException e) {
        if (request != null) {
            // A null exception gives error type -1. Codes 11 and 12 reach the callback as status
            // -2, and any other code passes the request's recorded status code.
            int errorType = e == null ? -1 : e.errorCode;
            int statusCode = request.requestStatistics.statusCode;
            HttpClient xhr = xhrRef.get();

            if (xhr != null) {
                if (errorType == 12 ||
                        errorType == 11) {
                    statusCode = -2;
                }
                HttpClient.invokeCallback(callback,statusCode);
                xhr.pending.remove(requestId);
            }
            callback = null;

            // Report net request log
            if (NaviConfig.getInstance().getNetCloudType() == 1) {
                // The report uses the error type in place of a status code and a size of 0.
                NaviConfig.getInstance().reportNetRequest(statKey,
                    request.getUrl(), request.getMethod(),
                    startTime, System.currentTimeMillis(), errorType, 0);
            }
        }
    }
}
