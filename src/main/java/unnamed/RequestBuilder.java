/*
 * Assembles outgoing HTTP requests from state set through its package-private setters: base URL,
 * method code, header entries, raw parameters, sign keys and a body text. Every setter writes into
 * one shared AosUrlBuilder, whose queryParams map is later copied into HTTP headers, whose
 * parsedParams and headerParams maps become request parameters or the commonParams object of a
 * JSON body, and whose build() result becomes the URL. buildPostRequest, buildRawRequest and the
 * JSON branch of buildRequest first fill device fields, merge signKey JSON and add common headers,
 * including a signature, session id, token and encryption flags. They then attach headers, timeout
 * and retry count. addCommonParams must run before the JSON body is serialised, because it sets
 * encryptState, which decides whether that body is passed through WingApplication.mSGImp.getEn.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import blmpkg.com.blm.business.wing.WingApplication;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.core.network.inter.request.GetRequest;
import com.autonavi.core.network.inter.request.HttpRequest;
import com.autonavi.core.network.inter.request.PostRequest;
import com.autonavi.server.aos.serverkey;

import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are stateful: each build call writes into the config maps again, overwriting keys set
 * by an earlier call, so one builder per request keeps parameters from leaking between requests.
 */
public final class RequestBuilder {
    /**
     * Created in the constructor with the same jsonBody flag; all setters and build methods read
     * and write its maps.
     */
    protected AosUrlBuilder config;
    boolean jsonBody;
    /**
     * Stored by buildRequest; when true, buildBody returns the plain JSON text even if
     * encryptState is 1.
     */
    boolean rawBody;
    /**
     * Stored by buildRequest; when true, encryption is considered only if requestMode is 1, and
     * when false it depends only on NaviConfig.
     */
    boolean encryptBody;
    protected boolean flagI;
    /**
     * Set only by buildRequest; the value 1 is the one mode that lets an encryptBody request be
     * encrypted.
     */
    int requestMode;
    int requestOption;
    /**
     * Set by setRawParams; when true, buildBody copies every parsedParams entry into the top level
     * of the JSON body.
     */
    private boolean useEncryption;

    /**
     * A non-empty tag makes the JSON branch of buildRequest send a FormPostRequest instead of a
     * JSON body.
     */
    String requestTag;
    /**
     * Besides forming the body, this text is scanned for forceOneApp and forceRemoveToken and
     * passed to the signature computation.
     */
    String bodyText;
    JSONObject headerJson;
    /**
     * JSON object text whose entries are merged into headerParams before signing; text that fails
     * to parse as JSON is ignored.
     */
    String signKey;

    /**
     * Written by buildPostRequest and buildRequest; buildRawRequest returns its request without
     * storing it here.
     */
    protected HttpRequest request;
    //请求超时时长Ms
    int timeout = 10 * 1000;
    //重试次数
    private int retryTimes = 0;
    private Context context;
    boolean flagH;
    boolean flagF = false;
    /**
     * When true, addCommonParams adds the login token as _yy_tk if a LoginService is registered.
     */
    boolean useToken = true;
    /**
     * Accumulates across setSignKeys calls and is passed to AosUrlBuilder.computeSignature.
     */
    private List<String> signKeys = new ArrayList<>();
    public int sendMode = 0;
    public int sendExtra = 0;
    public boolean forceSign = false;
    /**
     * Written by addCommonParams and read afterwards by buildBody, so the header flags and the
     * body encryption agree.
     */
    int encryptState = 0;  // 0没加密  1加密

    RequestBuilder(@NonNull Context context, boolean jsonBody) {
        this.context = context;
        this.jsonBody = jsonBody;
        config = new AosUrlBuilder(jsonBody);
    }

    /**
     * The raw URL is also a signature input and is the URL used unchanged by buildRawRequest.
     */
    final void setBaseUrl(String string) {
        config.rawUrl = string;
    }

    /**
     * Stored as config.priority; buildRequest treats 0 as GET and any other value as POST.
     */
    final void setRequestMethod(int i) {
        config.priority = i;
    }

    /**
     * Writes to queryParams, not headerParams: build methods copy queryParams into HTTP headers,
     * and headersToJson feeds them into the signature.
     */
    final void setHeader(String key, String value) {
        config.queryParams.put(key, value);
    }

    final void setEncryptFlag(boolean z) {
        config.signEnabled = z;
    }

    /**
     * Empty input changes nothing, not even the flags. With encrypt true the text is parsed into
     * parsedParams; with encrypt false it is kept whole as rawSignSource.
     */
    final void setRawParams(boolean encrypt, String rawParams) {
        if (TextUtils.isEmpty(rawParams)) {
            return;
        }
        this.useEncryption = encrypt;
        this.config.useMapParams = encrypt;
        if (encrypt) {
            // Query-string form, chosen when the text does not start with "{" and contains "?" or
            // "&"; for example "a=1&b=%20x" yields a → "1" and b → " x" after Uri.decode.
            if (!rawParams.trim().startsWith("{") && (rawParams.contains("?") || rawParams.contains("&"))) {
                String[] split = rawParams.split("&");
                for (String str : split) {
                    String[] split2 = str.split("=");
                    // Pieces with more than one "=" match neither length check and are dropped.
                    if (split2.length == 2) {
                        putConfigParam(split2[0], Uri.decode(split2[1]));
                    }
                    if (split2.length == 1) {
                        putConfigParam(split2[0], "");
                    }
                }
                return;
            }
            JSONObject jSONObject;
            try {
                // A single pair without "&" or "?", such as "a=1", is stored as a → "1" without
                // URL decoding.
                if (rawParams.contains("=") && !rawParams.trim().startsWith("{")) {
                    String[] split = rawParams.split("=");
                    if (split.length == 2) {
                        putConfigParam(split[0], split[1]);
                        return;
                    } else if (split.length == 1) {
                        // For "k=", split drops the trailing empty string, so the length is 1 and
                        // the value is a single space, unlike the "" used in the query-string
                        // branch.
                        putConfigParam(split[0], " ");
                        return;
                    }
                }
                jSONObject = new JSONObject(rawParams);
            } catch (JSONException e) {
                // On a parse failure no parameters are added, but useEncryption and useMapParams
                // stay true.
                e.printStackTrace();
                return;
            }
            Iterator<String> keys = jSONObject.keys();
            while (keys.hasNext()) {
                String str2 = keys.next();
                // Empty keys are skipped; values go through optString, so nested objects are
                // stored as their JSON text.
                if (!TextUtils.isEmpty(str2)) {
                    putConfigParam(str2, jSONObject.optString(str2));
                }
            }
        } else {
            // Without encryption the raw text is stored as rawSignSource rather than being split
            // into parameters.
            AosUrlBuilder aosUrlBuilder = this.config;
            if (!TextUtils.isEmpty(rawParams)) {
                aosUrlBuilder.rawSignSource = rawParams;
            }
        }
    }

    /**
     * Snapshots queryParams, the header entries, into a JSONObject for the signature, skipping
     * entries with a null key.
     */
    final JSONObject headersToJson() {
        Set<Entry<String, String>> entrySet = config.queryParams.entrySet();
        Map hashMap = new HashMap();
        Iterator it = entrySet.iterator();
        while (it.hasNext()) {
            Entry entry = (Entry) it.next();
            if (entry.getKey() != null) {
                hashMap.put(entry.getKey(), entry.getValue());
            }
        }
        return new JSONObject(hashMap);
    }

    /**
     * Only sets config.addAosParams; it does not change the jsonBody field chosen in the
     * constructor.
     */
    final void setJsonBody(boolean flag) {
        config.addAosParams = flag;
    }

    final void setFlagI(boolean flag) {
        // The same value is mirrored into config.plainUrl.
        flagI = flag;
        config.plainUrl = flag;
    }

    final void setSignKeys(List<String> signKeys) {
        // The local list keeps every key ever added, while config.signKeys points only at the list
        // from the latest call.
        this.signKeys.addAll(signKeys);
        config.signKeys = signKeys;
    }

    /**
     * 向参数map依次入参
     *
     * @param key   键
     * @param value 值
     */
    private void putConfigParam(String key, String value) {
        AosUrlBuilder aosUrlBuilder = this.config;
        // The pair is silently dropped when parsedParams is null.
        if (aosUrlBuilder.parsedParams != null) {
            aosUrlBuilder.parsedParams.put(key, value);
        }
    }

    /**
     * str is the session id passed to addCommonParams; the request object is created only on the
     * jsonBody path.
     */
    final HttpRequest buildPostRequest(String str) {
        String str2 = this.bodyText;
        String str3 = this.signKey;
        if (this.jsonBody) {
            // Content-Type defaults to application/json unless a lower-case "content-type" header
            // is already set.
            if (this.config.queryParams == null || TextUtils.isEmpty(this.config.queryParams.get("content-type"))) {
                setHeader("Content-Type", "application/json");
            }
            addDeviceParams();
            this.config.build();
            Map<String, String> map = this.config.headerParams;
            try {
                // signKey entries go into headerParams before addCommonParams so that they are
                // covered by the signature.
                JSONObject jSONObject = new JSONObject(str3);
                Iterator keys = jSONObject.keys();
                while (keys.hasNext()) {
                    String str4 = (String) keys.next();
                    map.put(str4, jSONObject.optString(str4));
                }
            } catch (JSONException unused) {
            }
            addCommonParams(this.config.headerParams, this.bodyText, str);
            JSONObject jSONObject2 = new JSONObject();
            try {
                // The headerParams snapshot becomes the commonParams object of the body.
                for (String str5 : map.keySet()) {
                    jSONObject2.put(str5, map.get(str5));
                }
            } catch (JSONException unused2) {
            }
            JSONObject jSONObject3 = new JSONObject();
            // A body text that is not valid JSON is replaced by an empty object, so only
            // commonParams is sent.
            if (!TextUtils.isEmpty(str2)) {
                try {
                    jSONObject3 = new JSONObject(str2);
                } catch (JSONException unused3) {
                }
            }
            try {
                // Any "commonParams" key already in the body text is overwritten.
                jSONObject3.put("commonParams", jSONObject2);
                str2 = jSONObject3.toString();
            } catch (JSONException unused4) {
            }
            this.request = new JsonPostRequest();
            if (!TextUtils.isEmpty(str2)) {
                try {
                    ((PostRequest) this.request).setBody(str2.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
            // Added after the body string is fixed, so "output" is not part of commonParams in the
            // body.
            this.config.headerParams.put("output", "bin");
            this.request.setUrl(this.config.build());
        }
        // Copied last so that the _yy_ headers written by addCommonParams are included.
        if (this.config.queryParams != null) {
            for (String str6 : this.config.queryParams.keySet()) {
                this.request.addHeader(str6, this.config.queryParams.get(str6));
            }
        }
        this.request.setTimeout(this.timeout);
        this.request.setRetryTimes(this.retryTimes);
        return this.request;
    }

    /**
     * bArr is the ready-made body and str the session id; the request is built without calling
     * config.build().
     */
    final HttpRequest buildRawRequest(byte[] bArr, String str) {
        addDeviceParams();
        String str2 = this.config.rawUrl;
        Map map = this.config.headerParams;
        try {
            JSONObject jSONObject = new JSONObject(this.signKey);
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                String str3 = (String) keys.next();
                map.put(str3, jSONObject.optString(str3));
            }
        } catch (JSONException unused) {
        }
        addCommonParams(this.config.headerParams, this.bodyText, str);
        // Posts to rawUrl as given, with parsedParams and the merged headerParams as separate
        // maps.
        HttpRequest signedPostRequest = new SignedPostRequest(str2, this.config.parsedParams, map);
        if (bArr != null) {
            ((PostRequest) signedPostRequest).setBody(bArr);
        }
        if (this.config.queryParams != null) {
            for (String str4 : this.config.queryParams.keySet()) {
                signedPostRequest.addHeader(str4, this.config.queryParams.get(str4));
            }
        }
        signedPostRequest.setTimeout(this.timeout);
        signedPostRequest.setRetryTimes(this.retryTimes);
        return signedPostRequest;
    }

    /**
     * str is the session id; i, i2, z and z2 are stored as requestMode, requestOption, encryptBody
     * and rawBody before anything else, because buildBody and addCommonParams read them.
     */
    public final HttpRequest buildRequest(String str, int i, int i2, boolean z, boolean z2) {
        StringBuilder stringBuilder;
        String str2 = this.bodyText;
        this.requestMode = i;
        this.requestOption = i2;
        this.encryptBody = z;
        this.rawBody = z2;
        // Priority 0 builds a GET from config.build() alone; this branch and the non-JSON POST
        // branch never add device or common parameters.
        if (this.config.priority == 0) {
            this.request = new GetRequest();
            this.request.setUrl(this.config.build());
        } else if (this.jsonBody) {
            stringBuilder = new StringBuilder("创建公共参数");
            stringBuilder.append(this.config.build());
            // buildBody runs before the header defaults below; it also sets the common headers
            // that are later copied into the request.
            String buildBody = buildBody(str);
            Map map = this.config.queryParams;
            // Without a tag the body is the JSON text from buildBody, which may be encrypted.
            if (TextUtils.isEmpty(this.requestTag)) {
                if (map == null || TextUtils.isEmpty((CharSequence) map.get("content-type"))) {
                    setHeader("Content-Type", "application/json");
                }
                this.request = new JsonPostRequest();
                if (!TextUtils.isEmpty(buildBody)) {
                    try {
                        ((PostRequest) this.request).setBody(buildBody.getBytes("UTF-8"));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
                this.request.setUrl(this.config.build());
            } else {
                // The tagged branch checks both spellings of the header name before defaulting it.
                if (map == null) {
                    setHeader("Content-Type", "application/json");
                } else if (TextUtils.isEmpty((CharSequence) map.get("content-type")) && TextUtils.isEmpty((CharSequence) map.get("Content-Type"))) {
                    setHeader("Content-Type", "application/json");
                }
                Map map2 = this.config.parsedParams;
                Map map3 = this.config.headerParams;
                try {
                    // Top-level keys of the body text go into parsedParams as strings; a JSON
                    // error stops copying the remaining keys.
                    if (!TextUtils.isEmpty(str2)) {
                        JSONObject jSONObject = new JSONObject(str2);
                        Iterator keys = jSONObject.keys();
                        while (keys.hasNext()) {
                            String str3 = (String) keys.next();
                            map2.put(str3, jSONObject.getString(str3));
                        }
                    }
                } catch (JSONException unused) {
                }
                // Form requests get the parsed parameters and headerParams as maps, labelled with
                // requestTag.
                HttpRequest formPostRequest = new FormPostRequest(this.config.build(), map2, map3);
                ((FormPostRequest) formPostRequest).setTag(this.requestTag);
                this.request = formPostRequest;
            }
        } else {
            // A non-JSON POST sends bodyText unchanged as UTF-8 bytes.
            this.request = new PostRequest();
            if (!TextUtils.isEmpty(str2)) {
                try {
                    ((PostRequest) this.request).setBody(str2.getBytes("UTF-8"));
                } catch (UnsupportedEncodingException e2) {
                    e2.printStackTrace();
                }
            }
            this.request.setUrl(this.config.build());
        }
        if (this.config.queryParams != null) {
            for (String str4 : this.config.queryParams.keySet()) {
                this.request.addHeader(str4, this.config.queryParams.get(str4));
            }
        }
        this.request.addParams(this.config.parsedParams);
        // In JSON mode headerParams already travel inside commonParams or the form request, so
        // they are added as parameters only otherwise.
        if (!this.jsonBody) {
            this.request.addParams(this.config.headerParams);
        }
        this.request.setTimeout(this.timeout);
        this.request.setRetryTimes(this.retryTimes);
        return this.request;
    }

    /**
     * 创建body
     */
    private String buildBody(String str) {
        String str2;
        String str3 = this.bodyText;
        // Order matters: device fields, then signKey entries, then addCommonParams, which signs
        // and sets encryptState, then serialisation, which reads encryptState.
        addDeviceParams();
        this.config.build();
        Map<String, String> map = this.config.headerParams;
        try {
            JSONObject jSONObject = new JSONObject(this.signKey);
            Iterator keys = jSONObject.keys();
            while (keys.hasNext()) {
                str2 = (String) keys.next();
                map.put(str2, jSONObject.optString(str2));
            }
        } catch (JSONException unused) {
        }
        addCommonParams(this.config.headerParams, this.bodyText, str);
        JSONObject jSONObject2 = new JSONObject();
        try {
            for (String str22 : map.keySet()) {
                jSONObject2.put(str22, map.get(str22));
            }
        } catch (JSONException unused2) {
        }
        JSONObject jSONObject3 = new JSONObject();
        try {
            // A body text that is not valid JSON falls back to an empty object.
            jSONObject3 = !TextUtils.isEmpty(str3) ? new JSONObject(str3) : jSONObject3;
        } catch (JSONException unused3) {
        }
        // parsedParams entries overwrite body keys of the same name; any failure stops the copy
        // silently.
        if (this.useEncryption) {
            try {
                for (Entry entry : this.config.parsedParams.entrySet()) {
                    jSONObject3.put((String) entry.getKey(), entry.getValue());
                }
            } catch (Exception unused4) {
            }
        }
        try {
            // commonParams always replaces a same-named key from the body text.
            jSONObject3.put("commonParams", jSONObject2);
            // rawBody wins over every encryption setting.
            if (this.rawBody) {
                str3 = jSONObject3.toString();
            } else if (!this.encryptBody) {
                if (this.encryptState == 1) {
                    if (NaviConfig.getInstance().getLevel() == 1) {
                        str3 = WingApplication.mSGImp.getEn(jSONObject3.toString(), jSONObject3.toString().getBytes().length, 2);
                    } else if (NaviConfig.getInstance().getLevel() == 2) {
                        str3 = WingApplication.mSGImp.getEn(jSONObject3.toString(), jSONObject3.toString().getBytes().length, 3);
                    } else if (NaviConfig.getInstance().getLevel() == 3) {
                        str3 = WingApplication.mSGImp.getEn(jSONObject3.toString(), jSONObject3.toString().getBytes().length, 4);
                    }
                } else {
                    str3 = jSONObject3.toString();
                }
            } else if (this.requestMode == 1) {
                if (this.encryptState == 1) {
                    if (NaviConfig.getInstance().getLevel() == 1) {
                        str3 = WingApplication.mSGImp.getEn(jSONObject3.toString(), jSONObject3.toString().getBytes().length, 2);
                    } else if (NaviConfig.getInstance().getLevel() == 2) {
                        str3 = WingApplication.mSGImp.getEn(jSONObject3.toString(), jSONObject3.toString().getBytes().length, 3);
                    } else if (NaviConfig.getInstance().getLevel() == 3) {
                        str3 = WingApplication.mSGImp.getEn(jSONObject3.toString(), jSONObject3.toString().getBytes().length, 4);
                    }
                } else {
                    str3 = jSONObject3.toString();
                }
            } else {
                // encryptBody with any mode other than 1 is always sent as plain JSON text.
                str3 = jSONObject3.toString();
            }
        } catch (JSONException unused5) {
        }
        return str3;
    }

    /**
     * 创建通用header
     */
    private void addCommonParams(Map<String, String> map, String str, String csid) {
        // map is config.headerParams, str the body text, and csid the caller's session id; every
        // header here is written to queryParams.
        String terminal = UrlConstants.getTerminal();
        boolean z = true;
        if (TextUtils.equals(terminal, "3001")) {
            setHeader("_yy_domain", "400");
        }
        setHeader("_yy_ts", System.currentTimeMillis() + "");
        String eid = FeatureFlags.getEid();
        if (!TextUtils.isEmpty(str)) {
            JSONObject jSONObject = null;
            try {
                // A body of two characters or fewer, such as "{}", leaves jSONObject null, the
                // resulting exception is caught, and eid keeps the FeatureFlags value.
                if (str != null && str.length() > 2) {
                    jSONObject = new JSONObject(str);
                }
                if (jSONObject.has("forceOneApp") && TextUtils.equals(jSONObject.optString("forceOneApp"), "1")) {
                    eid = serverkey.getYYEid();
                }
            } catch (Exception unused) {
            }
        }
        setHeader("_yy_eid", eid);
        // A session id that is empty or has no "-", for example "abc", is replaced by a random
        // UUID, which does contain hyphens.
        if (TextUtils.isEmpty(csid) || !csid.contains("-")) {
            csid = UUID.randomUUID().toString();
        }
        setHeader("_yy_csid", csid);
        if (this.useToken) {
            LoginService loginService = ServiceLocator.ServiceLocatorHolder.getInstance().getService(LoginService.class);
            if (loginService != null) {
                setHeader("_yy_tk", loginService.getLoginToken());
            }
        }
        if (!TextUtils.isEmpty(str) && str.length() > 2) {
            try {
                JSONObject jSONObject2 = new JSONObject(str);
                // The token is removed before the signature below is computed, so a removed token
                // is never part of the signed headers.
                if (jSONObject2.has("forceRemoveToken") && TextUtils.equals(jSONObject2.optString("forceRemoveToken"), "1")) {
                    this.config.queryParams.remove("_yy_tk");
                }
            } catch (Exception unused2) {
            }
        }

        // Only headers set above this line enter the signature; isfore, network, gps_num, eq,
        // adcodes, _yy_diu and the encrypt flags are added afterwards.
        setHeader("_yy_sign", AosUrlBuilder.computeSignature(this.signKeys, headersToJson(), map, str, this.config.rawUrl));
        setHeader("isfore", AppState.isAppInBackground ? "0" : "1");
        Context application = AMapAppGlobal.getApplication();
        NetworkInfo activeNetworkInfo = NetworkMonitor.getActiveNetworkInfo(application);
        // Reports "No" when offline or on a connection that is neither Wi-Fi nor mobile.
        if (activeNetworkInfo == null || !activeNetworkInfo.isConnected()) {
            str = "No";
        } else {
            if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                str = "Wifi";
            } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                int networkType = ((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
                // Mobile network type codes are grouped into 3G, 2G and 4G labels; any other code
                // yields "unknown13".
                if (networkType == 10 || networkType == 9 || networkType == 5 || networkType == 6 || networkType == 3 || networkType == 8 || networkType == 14 || networkType == 12 || networkType == 15) {
                    str = "3G";
                } else if (networkType == 2 || networkType == 4 || networkType == 1 || networkType == 11 || networkType == 7) {
                    str = "2G";
                } else if (networkType == 13) {
                    str = "4G";
                } else {
                    str = "unknown13";
                }
            } else {
                str = "No";
            }
        }
        setHeader("network", str);
        setHeader("gps_num", LocationState.getGpsNum() + "");
        setHeader("eq", Analytics.getBatteryLevel() + "");
        // Both adcode headers are sent only when a value is present.
        if (!TextUtils.isEmpty(LocationService.getInstance().cityAdCode)) {
            setHeader("_yy_adcode", LocationService.getInstance().cityAdCode);
        }
        if (!TextUtils.isEmpty(AdCodeHolder.getAdCode())) {
            setHeader("_yy_u_adcode", AdCodeHolder.getAdCode());
        }
        // _yy_diu uses getDiu, falling back to getAdiu when getDiu is empty.
        if (!TextUtils.isEmpty(DeviceInfo.getDiu())) {
            z = false;
        }
        setHeader("_yy_diu", z ? DeviceInfo.getAdiu() : DeviceInfo.getDiu());
        // With encryptBody false, or with encryptBody and requestMode 1, NaviConfig valid == 1
        // sets encryptState 1 and sends encrypt and encrypt_level; every other case sends encrypt
        // "0" and an empty level.
        if (!this.encryptBody) {
            if (NaviConfig.getInstance().getValid() == 1) {
                this.encryptState = 1;
                setHeader("encrypt", NaviConfig.getInstance().getValid() + "");
                setHeader("encrypt_level", NaviConfig.getInstance().getLevel() + "");
            } else {
                this.encryptState = 0;
                setHeader("encrypt", "0");
                setHeader("encrypt_level", "");
            }
        } else if (this.requestMode == 1) {
            if (NaviConfig.getInstance().getValid() == 1) {
                this.encryptState = 1;
                setHeader("encrypt", NaviConfig.getInstance().getValid() + "");
                setHeader("encrypt_level", NaviConfig.getInstance().getLevel() + "");
            } else {
                this.encryptState = 0;
                setHeader("encrypt", "0");
                setHeader("encrypt_level", "");
            }
        } else {
            this.encryptState = 0;
            setHeader("encrypt", "0");
            setHeader("encrypt_level", "");
        }
    }

    /**
     * 设置设备信息参数
     */
    private void addDeviceParams() {
        // Writes straight into headerParams, which later become commonParams or form parameters.
        boolean z = true;
        Map map = this.config.headerParams;
        map.put("sdk", DeviceInfo.getSdk());
        if (!TextUtils.isEmpty(DeviceInfo.getDiu())) {
            z = false;
        }
        // Same fallback as _yy_diu: getAdiu is used when getDiu is empty.
        map.put("diu", z ? DeviceInfo.getAdiu() : DeviceInfo.getDiu());
        map.put("diu1", DeviceInfo.getDiu1());
        map.put("adiu", DeviceInfo.getAdiu());
        map.put("diu2", DeviceInfo.getDiu());
        map.put("diu3", DeviceInfo.getDiu3());
        map.put("div", DeviceInfo.getDiv());
        map.put("dibv", DeviceInfo.getDibv());
        map.put("dsrc", "AppStore");
        map.put("channel", "app");
        map.put("dbm", String.valueOf(LocationService.getInstance().signalStrength));

        map.put("terminal", UrlConstants.getTerminal());
        // rid is "1" when RemotePackageConfig reports type 1 and "2" for any other type.
        if (RemotePackageConfig.getType(this.context) == 1) {
            map.put("rid", "1");
        } else {
            map.put("rid", "2");
        }
        map.put("stat", "");
        map.put("pf", "2");
        // A "dif" header set by the caller takes precedence and is copied as-is, with diffrom
        // "ajx".
        if (this.config.queryParams == null || !this.config.queryParams.containsKey("dif")) {
            int longitude;
            int latitude;
            Location location = LocationService.getInstance().getCurrentLocation(false);
            RouteGeoPoint geoPoint = location != null ? new RouteGeoPoint(location.getLongitude(), location.getLatitude()) : null;
            if (geoPoint != null) {
                RouteGeoPoint geoPoint2 = geoPoint;
                // Coordinates are rounded to six decimal places before scaling.
                double scale = new BigDecimal(geoPoint2.geoPoint.getLongitude()).setScale(6, 4).doubleValue();
                double scale2 = new BigDecimal(geoPoint2.geoPoint.getLatitude()).setScale(6, 4).doubleValue();
                // Scaled to millionths of a degree; for example, longitude 120.5 becomes
                // 120500000.
                longitude = (int) (1000000.0d * scale);
                latitude = (int) (1000000.0d * scale2);
                // Latitudes above 53 are recorded as "lat,lon" in illegalPos, but the position is
                // still used for dif.
                if (geoPoint2.getLatitude() > 53.0d) {
                    map.put("illegalPos", geoPoint2.geoPoint.getLatitude() + "," + geoPoint2.geoPoint.getLongitude());
                }
                map.put("diffrom", "locationSDK");
            } else {
                // Without a location fix, screen width and height replace longitude and latitude.
                DeviceScreenInfo deviceLocation = DeviceScreenInfo.from(this.context);
                longitude = deviceLocation.width;
                latitude = deviceLocation.height;
                map.put("diffrom", "deviceInfo");
            }
            // Each value becomes 16 upper-case hex digits; for example, width 1080 and height 1920
            // give "0000000000000438" followed by "0000000000000780".
            map.put("dif", String.format("%016X", longitude) + String.format("%016X", latitude));
        } else {
            map.put("dif", (String) this.config.queryParams.get("dif"));
            map.put("diffrom", "ajx");
        }


    }
}
