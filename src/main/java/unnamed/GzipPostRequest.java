/*
 * Builds a POST request whose body is gzipped UTF-8 JSON. Params added through the base class
 * become top-level fields, and values added with addCommonParam are nested under a "commonParams"
 * object. build assembles that JSON, sets it as the body and then replaces the body with its gzip
 * form, so all params must be added before build is called.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.request.PostRequest;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.json.JSONObject;

public final class GzipPostRequest extends PostRequest {
    /**
     * Stays null until the first addCommonParam call, so getCommonParams can return null.
     */
    protected Map<String, String> commonParams;
    protected List<String> keys = new ArrayList<>();

    public GzipPostRequest() {
        // Sets method code 1 and a default content type; build keeps this type because it only
        // fills one in when none is set.
        this.mMethod = 1;
        setContentType("text/html;charset=UTF-8");
    }

    public final void addCommonParam(String key, String value) {
        if (this.commonParams == null) {
            this.commonParams = new HashMap<>();
        }
        // A null value is skipped but the map is still created, so calls with only null values
        // yield an empty commonParams object in the body.
        if (value != null) {
            this.commonParams.put(key, value);
        }
    }

    public final Map<String, String> getCommonParams() {
        return this.commonParams;
    }

    public final HttpRequest build() {
        // Re-applies the stored retry, timeout, priority and channel values through their setters
        // before the body is built.
        setRetryTimes(this.mRetryTimes);
        setTimeout(this.mTimeout);
        setPriority(this.mPriority);
        setChannel(this.mChannel);
        JSONObject object = new JSONObject();
        try {
            Map<String, String> params = getParams();
            if (params != null) {
                for (Map.Entry<String, String> entry : params.entrySet()) {
                    object.put((String) entry.getKey(), (String) entry.getValue());
                }
            }
            if (this.commonParams != null) {
                JSONObject commonParams = new JSONObject();
                for (Map.Entry<String, String> entry : this.commonParams.entrySet()) {
                    commonParams.put((String) entry.getKey(), (String) entry.getValue());
                }
                // Put after the params, so a param named commonParams is replaced by the nested
                // object. For example, mode=yueyue plus common pf=2 gives
                // {"mode":"yueyue","commonParams":{"pf":"2"}}, with key order not fixed.
                object.put("commonParams", commonParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        String jsonStr = object.toString();
        byte[] dataBytes = null;
        try {
            dataBytes = jsonStr.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e2) {
            e2.printStackTrace();
        }
        setBody(dataBytes);
        if (TextUtils.isEmpty(this.mContentType)) {
            setContentType("application/x-www-form-urlencoded");
        }
        // getBody returns the JSON bytes just set, so the body is compressed exactly once; a null
        // or empty body ends up null.
        setBody(gzip(getBody()));
        return this;
    }

    /**
     * Returns null for null or empty input and when compression throws; otherwise returns the full
     * gzip stream, since closing before toByteArray writes the trailer.
     */
    private static byte[] gzip(byte[] content) {
        byte[] gzipContent = null;
        if (content != null && content.length > 0) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            try {
                GZIPOutputStream os = new GZIPOutputStream(bos);
                os.write(content);
                os.close();
                gzipContent = bos.toByteArray();
            } catch (Exception e) {
            }
        }
        return gzipContent;
    }
}
