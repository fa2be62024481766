/*
 * Uploads this device's push ID to the server's user-binding endpoint when a login token exists.
 * It finds the login service through the service locator and builds three JSON objects: a body
 * with the device ID and type, a signing descriptor naming the fields to sign, and a request
 * description with URL, method, body and signing. It then sends the request through HttpClient
 * with a callback that ignores the result.
 */
package unnamed;

import android.text.TextUtils;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PushUploader {
    public static void uploadDeviceBinding() {
        String deviceId = PushServiceFactory.getCloudPushService().getDeviceId();
        // Nothing is sent in three cases: the push service has no device ID yet, no login service
        // is registered, or the token is empty.
        if (deviceId != null) {
            LoginService loginService = ServiceLocator.ServiceLocatorHolder.getInstance().getService(LoginService.class);
            if (loginService == null) {
                return;
            }
            String token = loginService.getLoginToken();
            if (!TextUtils.isEmpty(token)) {
                new StringBuilder("PushManager [").append(loginService.getLoginToken()).append("]");
                JSONObject body = new JSONObject();
                try {
                    body.put("deviceId", deviceId);
                    body.put("deviceType", "ANDROID");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject aosSignObj = new JSONObject();
                try {
                    // The names listed under "sign" are the parameters the sender signs; the three
                    // flags that follow are passed as they are to the sender.
                    JSONArray signParams = new JSONArray();
                    signParams.put("_yy_eid");
                    signParams.put("deviceId");
                    signParams.put("deviceType");
                    aosSignObj.put("sign", signParams);
                    aosSignObj.put("aos_params", true);
                    aosSignObj.put("ent", false);
                    aosSignObj.put("aos_params_inbody", false);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                JSONObject params = new JSONObject();
                try {
                    params.put("url", FeatureFlags.getApiHost() + "/api/v1/common/notify/userbind");
                    params.put("method", "post");
                    params.put("body", body);
                    params.put("aosSign", aosSignObj);
                    params.put("bodytransfer", false);
                    params.put("isNew", "true");
                } catch (JSONException e) {

                }
                // The request goes out under the name "uploadUserBindId". Its callback returns
                // null without reading the response, so no outcome is reported or retried here.
                new HttpClient(AMapAppGlobal.getApplication()).send("uploadUserBindId", params.toString(), true, new JsFunctionCallback() {
                    @Override
                    public final Object callback(Object... args) {
                        return null;
                    }

                    @Override
                    public final boolean isForMock() {
                        return false;
                    }
                });
            }
        }
    }
}
