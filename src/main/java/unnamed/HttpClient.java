package unnamed;

import android.content.Context;
import android.text.TextUtils;

import blmpkg.com.blm.business.wing.WingApplication;

import com.autonavi.core.network.inter.HttpService;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.response.ByteResponse;
import com.autonavi.core.network.inter.response.ResponseCallbackOnUi;
import com.autonavi.core.network.inter.response.ResponseException;
import com.autonavi.core.network.inter.response.StringResponse;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.inspect.OnRequestOpListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The app's requests to its backend, built by RequestBuilder and sent by HttpService: signed AOS POSTs, file
 * uploads, and the AJX xhr bridge. Answers reach the callbacks on the main thread.
 */
public final class HttpClient {
    public interface HttpCallback {
        void onResponse(int statusCode, String body);
    }

    /** The AJX inspector, told about each xhr request (set by the debug tools). */
    public static OnRequestOpListener listener;
    private static final AtomicInteger lastId = new AtomicInteger();

    /** The xhr requests on their way, by request id. */
    final Map<String, RequestBuilder> pending = new ConcurrentHashMap<>();
    private final Context context;

    public HttpClient(Context context) {
        this.context = context;
    }

    /**
     * A signed POST: the params and the commonParams in a JSON body, the _yy_* headers with _yy_sign over the
     * values of signKeys. plain: the body never goes through the body cipher.
     */
    public void post(String url, Map<String, Object> params, List<String> signKeys, boolean plain, HttpCallback callback) {
        RequestBuilder builder = newBuilder(url, signKeys, true);
        builder.setRequestMethod(1);
        builder.bodyText = new JSONObject(params).toString();
        send(builder, builder.buildRequest(null, 0, 0, plain, false), callback);
    }

    /** Uploads a file: its bytes as the body, the device params in the query, the _yy_* headers signed over signKeys. */
    public void upload(String url, File file, List<String> signKeys, HttpCallback callback) {
        RequestBuilder builder = newBuilder(url, signKeys, false);
        send(builder, builder.buildRawRequest(StorageUtils.readFileBytes(file), null), callback);
    }

    /**
     * The AJX xhr bridge. The page's request is JSON: url, method, headers, body, timeout, tag (a form POST),
     * responseType ("arraybuffer": the page gets the status and the body's bytes), isNew (the _yy_* signed request with the
     * commonParams in a JSON body) and aosSign {sign: [keys], aos_params, ent}. The answer reaches the callback
     * through invokeCallback. plain: the body never goes through the body cipher.
     */
    public void send(String pageUrl, String requestJson, boolean plain, JsFunctionCallback callback) {
        JSONObject req;
        try {
            req = new JSONObject(requestJson);
        } catch (JSONException e) {
            invokeCallback(callback, -1);
            return;
        }
        JSONObject aos = req.optJSONObject("aosSign");
        List<String> signKeys = new ArrayList<>();
        JSONArray sign = aos == null ? null : aos.optJSONArray("sign");
        for (int i = 0; sign != null && i < sign.length(); i++) signKeys.add(sign.optString(i));
        RequestBuilder builder = newBuilder(req.optString("url"), signKeys, req.optBoolean("isNew"));
        builder.setRequestMethod("post".equalsIgnoreCase(req.optString("method")) ? 1 : 0);
        JSONObject headers = req.optJSONObject("headers");
        for (Iterator<String> keys = headers == null ? null : headers.keys(); keys != null && keys.hasNext(); ) {
            String key = keys.next();
            builder.setHeader(key, headers.optString(key));
        }
        if (aos != null) {
            builder.setJsonBody(aos.optBoolean("aos_params"));
            builder.setEncryptFlag(aos.optBoolean("ent"));
        }
        Object body = req.opt("body");
        builder.bodyText = body == null || body == JSONObject.NULL ? null : body.toString();
        builder.setRawParams(req.optBoolean("bodytransfer"), builder.bodyText);
        builder.requestTag = req.optString("tag", null);
        builder.timeout = req.optInt("timeout", builder.timeout);
        HttpRequest request = builder.buildRequest(null, 0, 0, plain, false);
        String id = String.valueOf(lastId.incrementAndGet());
        pending.put(id, builder);
        if (listener != null) {
            listener.onRequestWillBeSend(id, request.getUrl(), req.optString("method", "get"), builder.headersToJson(), "XHR", builder.bodyText);
        }
        long start = System.currentTimeMillis();
        if ("arraybuffer".equals(req.optString("responseType"))) {
            XhrResponseHandler handler = new XhrResponseHandler(start, pageUrl, this, id);
            handler.callback = callback;
            HttpService.getInstance().send(request, handler, ByteResponse.class);
        } else {
            XhrStringResponseHandler handler = new XhrStringResponseHandler(builder.encryptState, builder.encryptBody,
                builder.requestMode, start, pageUrl, this, id);
            handler.callback = callback;
            HttpService.getInstance().send(request, handler, StringResponse.class);
        }
    }

    /** Hands an xhr answer to the page: (status, body, headers as JSON). */
    public static void invokeCallback(JsFunctionCallback callback, int status, String body, String headersJson) {
        if (callback != null) callback.callback(status, body, headersJson);
    }

    public static void invokeCallback(JsFunctionCallback callback, int status) {
        if (callback != null) callback.callback(status);
    }

    /** Hands an "arraybuffer" xhr answer to the page: (status, the body's bytes). */
    public static void invokeCallback(JsFunctionCallback callback, int status, byte[] body) {
        if (callback != null) callback.callback(status, body);
    }

    private RequestBuilder newBuilder(String url, List<String> signKeys, boolean jsonBody) {
        RequestBuilder builder = new RequestBuilder(context, jsonBody);
        builder.setBaseUrl(url);
        builder.setSignKeys(signKeys);
        builder.signKey = "{}";
        return builder;
    }

    private static void send(final RequestBuilder builder, HttpRequest request, final HttpCallback callback) {
        HttpService.getInstance().send(request, new ResponseCallbackOnUi<StringResponse>() {
            @Override
            public void onSuccess(StringResponse response) {
                String body = response.getResponseBodyString();
                if (builder.encryptState == 1 && !TextUtils.isEmpty(body)) {
                    String plain = WingApplication.mSGImp.getDe(body);
                    body = TextUtils.isEmpty(plain) ? body : plain;
                }
                callback.onResponse(response.getStatusCode(), body);
            }

            @Override
            public void onFailure(HttpRequest request, ResponseException e) {
                callback.onResponse(request.requestStatistics.statusCode, e.response == null ? null : e.response.getResponseBodyString());
            }
        });
    }
}
