/*
 * Uploads an ALC log message to the AOS log endpoint in one blocking call and reports each stage
 * as a debug analytics event. requestSynchronous builds a GzipPostRequest with three parts: the
 * message and its MD5 go in as params, device, app and position data as common params, and request
 * metadata as headers. buildSign then reads those three maps to produce the _yy_sign header, so
 * signing has to come after everything else is added. The body is gzipped JSON. The response body
 * string is returned, or null on empty input, a missing response or any thrown error.
 */
package unnamed;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.core.network.inter.HttpService;
import com.autonavi.core.network.inter.response.StringResponse;
import com.autonavi.jni.alc.inter.IALCRecordNetwork;
import com.autonavi.server.aos.serverkey;
import com.autonavi.utils.encrypt.MD5Util;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONObject;

public final class AlcLogUploader implements IALCRecordNetwork {
    private static boolean uploading = false;

    // Joins the values of the listed keys, salts and hashes them, then encrypts the digest.
    private static String buildSign(List<String> urlNeedParams, Map<String, String> headers, Map<String, String> commonParams, Map<String, String> parms) {
        if (urlNeedParams.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String key : urlNeedParams) {
            String value = "";
            String value2 = "";
            // value3 is always the empty string here, so when commonParams is non-null it is
            // always consulted first.
            String value3 = value != null ? value2 : "";
            if (TextUtils.isEmpty(value3) && commonParams != null) {
                value = commonParams.get(key);
            } else {
                value = value3;
            }
            if (TextUtils.isEmpty(value) && headers != null) {
                value = headers.get(key);
            }
            if (TextUtils.isEmpty(value) && parms != null) {
                value = parms.get(key);
            }
            if (TextUtils.isEmpty(value) || value.equals("null")) {
                value2 = "";
            } else {
                value2 = value;
            }
            sb.append(value2);
        }
        String sign = MD5Util.getStringMD5(sb.append("@").append(AosRequestConfig.getSignSalt()).toString());
        try {
            return RsaEncryptor.encryptWithPublicKey(sign, AosRequestConfig.getSignKey()).trim().replaceAll("\n", "");
        } catch (Exception e) {
            e.printStackTrace();
            return sign;
        }
    }

    /**
     * Wraps key and message into a JSON object with name and msg fields and logs it under the
     * debug-log event; an Exception is printed and swallowed so it does not escape into the upload
     * path.
     */
    private static void reportDebugLog(String key, String message) {
        try {
            JSONObject jo = new JSONObject();
            jo.put("name", key);
            jo.put("msg", message);
            Analytics.logEvent("debug-log", key, jo.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String requestSynchronous(String message, int isUpload, String md5, int fileLength) {
        String result = null;
        if (TextUtils.isEmpty(message)) {
            reportDebugLog("alc_uploadError", "msg is isEmpty");
            return null;
        }
        reportDebugLog("alc_startUpload", "msg length:" + message.length());
        AlcUploadHelper.prepare();
        // The replacement happens before the md5 param is computed below, so that hash matches the
        // content actually sent.
        if (message.contains(" - ")) {
            message = message.replace(" - ", "-");
        }
        String url = serverkey.getHostAosLog() + "/api/v1/common/log/alc2";
        // These three keys, in this order, form the input of the _yy_sign value.
        List<String> urlNeedParams = new ArrayList<>();
        urlNeedParams.add("_yy_eid");
        urlNeedParams.add("diu");
        urlNeedParams.add("md5");
        try {
            RouteGeoPoint routeGeoPoint;
            int x;
            int y;
            GzipPostRequest request = new GzipPostRequest();
            request.setUrl(url);
            request.addParam("mode", "yueyue");
            request.addParam("md5", com.autonavi.minimap.util.MD5Util.getStringMD5(message));
            request.addParam("content", message);
            Map<String, String> mParams = new HashMap<>();
            mParams.put("sdk", DeviceInfo.getSdk());
            mParams.put("diu", DeviceInfo.getDiu());
            mParams.put("diu1", DeviceInfo.getDiu1());
            mParams.put("adiu", DeviceInfo.getAdiu());
            mParams.put("div", DeviceInfo.getDiv());
            mParams.put("dibv", DeviceInfo.getDibv());
            mParams.put("dsrc", "AppStore");
            mParams.put("channel", "app");
            // rid is "1" when the remote package config type is 1 and "2" for any other type.
            if (RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1) {
                mParams.put("rid", "1");
            } else {
                mParams.put("rid", "2");
            }
            mParams.put("stat", "");
            mParams.put("pf", "2");
            Location location = LocationService.getInstance().getCurrentLocation(false);
            if (location != null) {
                routeGeoPoint = new RouteGeoPoint(location.getLongitude(), location.getLatitude());
            } else {
                routeGeoPoint = null;
            }
            if (routeGeoPoint != null) {
                // setScale(6, 4) rounds to six decimals half-up, and the product with 1e6 is
                // truncated to int; for example a latitude of 30.5 gives y = 30500000.
                double lng = new BigDecimal(routeGeoPoint.geoPoint.getLongitude()).setScale(6, 4).doubleValue();
                double lat = new BigDecimal(routeGeoPoint.geoPoint.getLatitude()).setScale(6, 4).doubleValue();
                x = (int) (1000000.0d * lng);
                y = (int) (1000000.0d * lat);
                // Latitudes above 53 degrees are also sent as "lat,lng" text in illegalPos, while
                // the point is still used for dif.
                if (routeGeoPoint.getLatitude() > 53.0d) {
                    mParams.put("illegalPos", routeGeoPoint.geoPoint.getLatitude() + "," + routeGeoPoint.geoPoint.getLongitude());
                }
                mParams.put("diffrom", "locationSDK");
            } else {
                // Without a location fix, dif carries the screen width and height instead, and
                // diffrom records which source was used.
                DeviceScreenInfo deviceScreenInfo = DeviceScreenInfo.from(AMapAppGlobal.getApplication());
                x = deviceScreenInfo.width;
                y = deviceScreenInfo.height;
                mParams.put("diffrom", "deviceInfo");
            }
            // Each int is written as 16-digit zero-padded uppercase hex and the two are joined; x
            // = 255 gives "00000000000000FF", so dif is always 32 characters.
            mParams.put("dif", String.format("%016X", new Object[]{Integer.valueOf(x)}) + String.format("%016X", new Object[]{Integer.valueOf(y)}));
            mParams.put("appversion", AppEnvironment.getAppVersionName());
            mParams.put("terminal", UrlConstants.getTerminal());
            // addCommonParam drops null values, so device fields that return null are left out of
            // both the body and the signature lookup.
            for (Map.Entry<String, String> e : mParams.entrySet()) {
                request.addCommonParam((String) e.getKey(), (String) e.getValue());
            }
            request.addHeader("Content-Encoding", "gzip");
            request.setContentType("application/json");
            // _yy_ts is the send time in epoch milliseconds, and _yy_csid is a fresh random UUID
            // for each call.
            request.addHeader("_yy_ts", new StringBuilder().append(System.currentTimeMillis()).toString());
            request.addHeader("_yy_eid", FeatureFlags.getEid());
            request.addHeader("_yy_csid", UUID.randomUUID().toString());
            if (!TextUtils.isEmpty(LocationService.getInstance().cityAdCode)) {
                request.addHeader("_yy_adcode", LocationService.getInstance().cityAdCode);
            }
            if (!TextUtils.isEmpty(AdCodeHolder.getAdCode())) {
                request.addHeader("_yy_u_adcode", AdCodeHolder.getAdCode());
            }
            // Falls back to the adiu when the diu is empty.
            request.addHeader("_yy_diu", TextUtils.isEmpty(DeviceInfo.getDiu()) ? DeviceInfo.getAdiu() : DeviceInfo.getDiu());
            LoginService loginService = ServiceLocator.ServiceLocatorHolder.getInstance().getService(LoginService.class);
            // The login token header is added only when a LoginService is registered.
            if (loginService != null) {
                request.addHeader("_yy_tk", loginService.getLoginToken());
            }
            // Must run after every param, common param and header is set, because buildSign reads
            // the current maps.
            request.addHeader("_yy_sign", buildSign(urlNeedParams, request.getHeaders(), request.getCommonParams(), request.getParams()));
            StringResponse stringResponse = HttpService.getInstance().send(request.build(), StringResponse.class);
            // A null response is reported as an error and null is returned; otherwise the body
            // string is reported and returned.
            if (stringResponse != null) {
                result = stringResponse.getResponseBodyString();
                reportDebugLog("alc_uploadSuccess", result);
                return result;
            }
            reportDebugLog("alc_uploadError", "server response is isEmpty");
            return result;
        } catch (Throwable e2) {
            reportDebugLog("alc_uploadError", Log.getStackTraceString(e2));
            return null;
        }
    }
}
