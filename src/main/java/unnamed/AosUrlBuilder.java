/*
 * Turns a raw request string into a final request URL. build() resolves a "$alias$" prefix into a
 * configured host and can add standard header parameters plus an "_aosmd5" digest. It then parses
 * the raw query into parsedParams, adds a "sign" digest over the values named by signKeys, fills
 * "$" placeholders from the parameters and appends what remains as the query string. Callers set
 * the package-visible fields before calling build(), which adds to and removes from parsedParams
 * and headerParams. computeSignature is a separate static helper that RSA-encrypts a digest of
 * values found in a response, headers, body or URL.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.server.aos.serverkey;
import com.autonavi.utils.encrypt.MD5Util;

import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

final class AosUrlBuilder {
    boolean signEnabled;
    boolean addAosParams;
    /**
     * The order of names here fixes the order in which values are concatenated for the "sign"
     * digest, and build() removes "channel" from this same list.
     */
    List<String> signKeys;
    int priority = 0;
    String rawUrl;
    /**
     * Query parameters, filled by callers and by build() from the raw query; raw query entries
     * overwrite same-named ones already present.
     */
    Map<String, String> parsedParams = new HashMap<String, String>();
    /**
     * Parameters build() adds when addAosParams is set; they are checked before parsedParams when
     * signing, and are appended to the query only when addAosParams is true.
     */
    Map<String, String> headerParams = new HashMap<String, String>();
    Map<String, String> queryParams = new HashMap<String, String>();
    /**
     * When signing is enabled, chooses a digest of parsedParams (true) or of rawSignSource (false)
     * for "_aosmd5".
     */
    boolean useMapParams;
    String rawSignSource = null;
    /**
     * When true, build() returns the resolved URL without appending any parameters.
     */
    boolean plainUrl = false;

    /**
     * Maps lower-case alias names to config keys, or to literal URLs when the value itself is one.
     */
    private Map<String, String> aliasMap;
    private String resolvedUrl;
    private boolean verbose = false;
    private boolean skipSign = false;

    /**
     * When skipSign is true, build() adds no "sign" parameter.
     */
    AosUrlBuilder(boolean skipSign) {
        rawUrl = "";
        addAosParams = false;
        useMapParams = false;
        this.skipSign = skipSign;

        aliasMap = new HashMap<String, String>();
        aliasMap.put("aos.comment", "aos_ugc_comment_url");
        aliasMap.put("aos.sns", "aos_sns_url");
        aliasMap.put("aos.traffic", "aos_traffic_url");
        aliasMap.put("aos.m5", "search_aos_url");
        aliasMap.put("aos.oss", "operational_url");
        aliasMap.put("aos.wb", "wburl");
        aliasMap.put("aos.ts", "ts_polling_url");
        aliasMap.put("aos.account_level", "user_level_url");
        aliasMap.put("aos.account_checkin", "user_checkin_url");
        aliasMap.put("aos.passport", "aos_passport_url");
    }

    public String build() {
        if (rawUrl == null || rawUrl.length() <= 0) {
            return null;
        }

        // Splits only at the first "?", so any later "?" stays in the query part.
        String[] splits = rawUrl.split("\\?", 2);
        if (splits.length <= 0) {
            return null;
        }

        // Handle aos alias
        String path = splits[0];
        // An alias is the text between the first two "$" signs of the path; with only one "$" the
        // path is used unchanged.
        int index = path.indexOf("$");

        if (index != -1) {
            int index2 = path.indexOf("$", index + 1);

            if (index2 != -1) {
                String alias = path.substring(index + 1, index2).toLowerCase();
                String aos = aliasMap.get(alias);
                String rest = path.substring(index2 + 1, path.length());
                // A known alias whose mapped value is already a URL is used as-is; otherwise that
                // value is looked up in ConfigStore as a key.
                if (!TextUtils.isEmpty(aos)) {
                    // use alias
                    aos = FeatureSwitch.isUrl(aos) ? aos : ConfigStore.getInstance().getString(aos);
                } else {
                    // For an unknown alias, the default "aos_url" host is used unless the
                    // remainder is already a full URL, in which case aos stays null, becomes empty
                    // and leaves the remainder alone.
                    if (!FeatureSwitch.isUrl(rest)) {
                        aos = ConfigStore.getInstance().getString("aos_url");
                    }
                }

                // A trailing "/" is trimmed so the host joins cleanly with a remainder that starts
                // with "/", and a missing host leaves only the remainder.
                if (aos == null) {
                    aos = "";
                } else if (aos.endsWith("/")) {
                    aos = aos.substring(0, aos.length() - 1);
                }

                // append destination path
                path = aos + rest;

                // Guarantees a "?", so appendQuery treats the URL as already having a query and
                // prefixes every parameter with "&".
                if (!path.contains("?")) {
                    path += "?";
                }

                // use replaced alias url
                resolvedUrl = path;
            } else {
                resolvedUrl = path;
            }
        } else {
            // use original non-alias url
            resolvedUrl = path;
        }

        // The digest uses parsedParams as they stand here, before the raw query is merged in
        // below.
        if (addAosParams) {
            String md5 = null;
            if (signEnabled) {
                if (useMapParams) {
                    md5 = signParams(parsedParams);
                } else {
                    md5 = md5(rawSignSource);
                }
            }

            headerParams.put(
                "channel",
                serverkey.getAosChannel());
            headerParams.put(
                "output",
                "json");

            if (FeatureSwitch.ajx3Enabled) {
                String ajxFileVer = AjxFileInfo.getAllAjxLatestPatchVersion();
                if (TextUtils.isEmpty(ajxFileVer)) {
                    ajxFileVer = AjxFileInfo.getAllAjxFileBaseVersion();
                }
                if (!TextUtils.isEmpty(ajxFileVer)) {
                    headerParams.put("ajxversion", ajxFileVer);
                }
            }
            if (!TextUtils.isEmpty(md5)) {
                headerParams.put(
                    "_aosmd5",
                    md5);
            }
            // Common parameters go in last and override same-named entries set above.
            headerParams.putAll(CommonParams.getCommonParams());
        }

        // In the raw query, "k=v" is URL-decoded, a bare "k" maps to "", and a piece with more
        // than one "=", such as "k=a=b", is skipped.
        if (splits.length == 2) {
            String[] array2 = splits[1].split("&");
            for (String element : array2) {
                String[] array3 = element.split("=");
                if (array3.length == 2) {
                    parsedParams.put(array3[0], Uri.decode(array3[1]));
                }
                if (array3.length == 1) {
                    parsedParams.put(array3[0], "");
                }
            }
        }

        // Sign is computed after the query is parsed, so values from rawUrl can take part; see
        // joinSignValues for the lookup order.
        if (!skipSign) {
            String aosSign = joinSignValues(signKeys, headerParams, parsedParams);
            headerParams.put("sign", MD5Util.getStringMD5(aosSign));
        }

        // replace $
        resolvedUrl = replaceDollarParams(resolvedUrl, parsedParams, headerParams);

        // Values used to fill "$" placeholders were removed from the maps, so they are not
        // repeated in the query.
        String source = plainUrl ? resolvedUrl : appendQuery(resolvedUrl, parsedParams, headerParams);
        return source;
    }

    /**
     * Digest of all entries with non-null values, joined by SignUtil.joinPairs using UTF-8;
     * returns null if UTF-8 encoding fails.
     */
    private static String signParams(Map<String, String> params) {
        ArrayList<KeyValue> sorted = new ArrayList<KeyValue>();
        if (params != null) {
            for (String key : params.keySet()) {
                String val = params.get(key);
                if (val != null) {
                    sorted.add(new KeyValue(key, val));
                }
            }
        }

        String joinedSignSource = SignUtil.joinPairs(sorted, "UTF-8");
        String results = null;
        try {
            results = MD5Util.getByteArrayMD5(joinedSignSource.getBytes("UTF-8"), 100);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return results;
    }

    private static String md5(String source) {
        String result = null;
        try {
            result = MD5Util.getByteArrayMD5(source.getBytes("UTF-8"), 100);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * For each key in the URL's query section, the first remaining "$" is replaced by that key's
     * value from params and then from header, and each used value is removed from its map.
     * Example: "h/$?id=" with params {id=42} gives "h/42?id=" and drops id from params. A key
     * present in both maps consumes two "$". With no "?", indexOf gives -1 and the whole URL is
     * scanned as the query.
     */
    private static String replaceDollarParams(String url,
                                              Map<String, String> params,
                                              Map<String, String> header) {
        if (url.contains("$")) {
            int index = url.indexOf('?');
            if (index < url.length() - 1) {
                String substring = url.substring(index + 1);
                String[] splitParams = substring.split("&");
                int length = splitParams.length;

                for (int j = 0; j < length; j++) {
                    String key = splitParams[j].split("=")[0];

                    if (params.containsKey(key)) {
                        url = url.replaceFirst("\\$", String.valueOf(params.get(key)));
                        params.remove(key);
                    }

                    if (header.containsKey(key)) {
                        url = url.replaceFirst("\\$", String.valueOf(header.get(key)));
                        header.remove(key);
                    }
                }
            }
        }
        return url;
    }

    /**
     * Calculate the sign string: MD5 of the joined values, encrypted with an RSA public key
     *
     * @param signKeys  Sign field list
     * @param bodyJson  JSON object searched for values
     * @param headerMap Parameters searched for values
     * @param resp      JSON string searched first for values
     * @param url       Request URL
     * @return Sign string
     */
    public static String computeSignature(List<String> signKeys,
                                          JSONObject bodyJson,
                                          Map<String, String> headerMap,
                                          String resp,
                                          String url) {
        // Stays "" when signKeys is null or empty.
        String md5Code = "";
        if (signKeys != null && signKeys.size() != 0) {
            StringBuilder joinedParam = new StringBuilder();
            JSONObject respJson = null;
            // Only strings longer than two characters are parsed, so "{}" or an empty string is
            // skipped; unparsable text leaves respJson null.
            if (resp != null) {
                try {
                    if (resp.length() > 2) {
                        respJson = new JSONObject(resp);
                    }
                } catch (JSONException e) {
                }
            }

            Uri parsedUrl = Uri.parse(url);

            StringBuilder sb = new StringBuilder();

            // Each key's value comes from the first source that has a non-empty value: response
            // JSON, then headerMap, then bodyJson, then the URL query. A missing key, or the text
            // "null", adds nothing.
            for (String key : signKeys) {
                String value = "";
                if (respJson != null) {
                    value = respJson.optString(key);
                }
                if (TextUtils.isEmpty(value) && headerMap != null) {
                    value = headerMap.get(key);
                }
                if (TextUtils.isEmpty(value) && bodyJson != null) {
                    value = bodyJson.optString(key);
                }
                if (TextUtils.isEmpty(value)) {
                    value = parsedUrl.getQueryParameter(key);
                }
                if (TextUtils.isEmpty(value) || value.equals("null")) {
                    value = "";
                }
                sb.append(value);
            }

            String signKey = AosRequestConfig.getSignSalt();
            // A response with "forceOneApp" equal to "1" switches both this salt and the RSA key
            // below to the serverkey values.
            if (respJson != null &&
                respJson.has("forceOneApp") &&
                TextUtils.equals("1",respJson.optString("forceOneApp"))) {
                signKey = serverkey.getRequestSignSalt();
            }

            // Example: keys [a, b] with values "1" and "x" give the MD5 of "1x@" followed by the
            // salt.
            md5Code = sb.append("@").append(signKey).toString();
            md5Code = MD5Util.getStringMD5(md5Code);
            try {
                String rsaPublicKey = AosRequestConfig.getSignKey();
                if (respJson != null &&
                    respJson.has("forceOneApp") &&
                    TextUtils.equals("1",respJson.optString("forceOneApp"))) {
                    rsaPublicKey = serverkey.getRSAPublicKey();
                }
                // If encryption throws, the method returns the MD5 result instead of ciphertext;
                // line breaks in the encrypted output are stripped.
                md5Code = RsaEncryptor.encryptWithPublicKey(md5Code, rsaPublicKey).trim();
                md5Code = md5Code.replaceAll("\n", "");
            } catch (GeneralSecurityException e) {
                e.printStackTrace();
            }

        }
        return md5Code;
    }

    /**
     * Join the values of the sign keys
     */
    private static String joinSignValues(List<String> signKeys,
                                         Map<String, String> signParams,
                                         Map<String, String> params) {
        String result = "";

        // A null list yields "", which build() still hashes into "sign".
        if (signKeys == null) {
            return result;
        }

        // channel is not part of the signature
        signKeys.remove("channel");

        // Each key's value comes from signParams first, then from params, and a key found in
        // neither is skipped. Example: keys [div, tid] with signParams {div=A} and params {tid=5}
        // join to "A5".
        if (signKeys.size() > 0) {
            StringBuilder sb = new StringBuilder();

            for (String key : signKeys) {

                String val = null;

                if (signParams != null && signParams.size() > 0) {
                    val = signParams.get(key) == null ? null : String.valueOf(signParams.get(key));
                }

                if (val == null) {
                    if (params != null && params.size() > 0) {
                        val = params.get(key) == null ? null : String.valueOf(params.get(key));
                    }
                }

                if (val == null) {
                } else {
                    sb.append(val);
                }
            }

            result = sb.toString();
        }

        return result;
    }

    private String appendQuery(String url,
                               Map<String, String> params,
                               Map<String, String> header) {
        StringBuilder sb = new StringBuilder();
        boolean firstParam = true;

        sb.append(url);
        if (url.contains("?")) {
            firstParam = false;
        } else {
            sb.append("?");
        }

        // add normal params
        for (String key : params.keySet()) {
            if (!firstParam) {
                sb.append("&");
            }
            sb.append(key).append("=").append(Uri.encode(params.get(key)));
            firstParam = false;
        }

        // header params are appended to the query too
        if (addAosParams) {
            for (String key : header.keySet()) {
                if (!firstParam) {
                    sb.append("&");
                }
                sb.append(key).append("=").append(Uri.encode(header.get(key)));
                firstParam = false;
            }
        }

        return sb.toString();
    }
}
