// Stand-in base of the SCTX SDK's server requests: POSTs the payload as JSON to CoreConfig.serverUrl + the request's
// path (its package below com.amap.sctx.request, e.g. "track/upload") and reads the JSON answer {code, message, data}.
package com.amap.sctx.request;

import android.content.Context;
import android.text.TextUtils;

import com.amap.sctx.core.CoreConfig;
import com.amap.sctx.core.RequestException;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Collection;

public class BaseRequest {
    protected final Context context;
    private final Object payload;
    private final Class<? extends BaseResult> resultType;

    protected BaseRequest(Context context, Object payload, Class<? extends BaseResult> resultType) {
        this.context = context; this.payload = payload; this.resultType = resultType;
    }

    protected String path() { return getClass().getPackage().getName().substring("com.amap.sctx.request.".length()).replace('.', '/'); }

    protected JSONObject body() throws Exception { return (JSONObject) json(payload); }

    protected Object parse(JSONObject answer) throws Exception {
        BaseResult r = resultType.newInstance();
        r.errorCode = answer.optInt("code", -1);
        r.errorMessage = answer.optString("message", null);
        r.errorDetail = answer.optString("detail", null);
        r.data = answer.optJSONObject("data");
        return r;
    }

    public Object execute() throws RequestException {
        try {
            return parse(post(path(), body()));
        } catch (RequestException e) {
            throw e;
        } catch (Exception e) {
            throw new RequestException(-1, String.valueOf(e.getMessage()));
        }
    }

    public static JSONObject post(String path, JSONObject body) throws RequestException {
        String base = CoreConfig.serverUrl;
        if (TextUtils.isEmpty(base)) throw new RequestException(-1, "no SCTX server set");
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(base.endsWith("/") ? base + path : base + "/" + path).openConnection();
            c.setConnectTimeout(10000);
            c.setReadTimeout(10000);
            c.setRequestMethod("POST");
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = c.getOutputStream()) { out.write(body.toString().getBytes("UTF-8")); }
            int status = c.getResponseCode();
            if (status != 200) throw new RequestException(status, "HTTP " + status);
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            try (InputStream in = c.getInputStream()) {
                byte[] b = new byte[4096];
                for (int n; (n = in.read(b)) > 0; ) buf.write(b, 0, n);
            }
            return new JSONObject(buf.toString("UTF-8"));
        } catch (RequestException e) {
            throw e;
        } catch (Exception e) {
            throw new RequestException(-1, String.valueOf(e.getMessage()));
        } finally {
            if (c != null) c.disconnect();
        }
    }

    /** JSON of a value: strings, numbers and booleans as they are, collections as arrays, other objects by their public fields. */
    public static Object json(Object o) throws Exception {
        if (o == null) return JSONObject.NULL;
        if (o instanceof String || o instanceof Number || o instanceof Boolean || o instanceof JSONObject || o instanceof JSONArray) return o;
        if (o instanceof Collection) {
            JSONArray a = new JSONArray();
            for (Object e : (Collection<?>) o) a.put(json(e));
            return a;
        }
        JSONObject j = new JSONObject();
        for (Field f : o.getClass().getFields()) if (!Modifier.isStatic(f.getModifiers())) j.put(f.getName(), json(f.get(o)));
        return j;
    }
}
