/*
 * Supplies IM access and refresh tokens when the SDK requests them. It posts the user id, device
 * id and app key to a login endpoint and turns the JSON reply into an AIMAuthToken. The SDK's
 * token callback gets OnSuccess when the reply is HTTP 200 with code 1 and a data object holding
 * both tokens, and OnFailure with code -5 otherwise. Each outcome is also logged through
 * AtonLogger, and the success log has the data object stripped out.
 */
package unnamed;

import com.alibaba.android.ark.AIMAuthToken;
import com.alibaba.android.ark.AIMAuthTokenCallback;
import com.alibaba.android.ark.AIMAuthTokenGotCallback;
import com.alibaba.android.ark.AIMUserId;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.server.aos.serverkey;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * token刷新回调类
 * 
 */
public final class ImTokenCallback extends AIMAuthTokenCallback {
	/** 登录参数 */
	private AimConfig mConfig;

	/**
	 * token刷新回调类构造函数
	 * 
	 * @param config 登录参数
	 */
	public ImTokenCallback(AimConfig config) {
		this.mConfig = config;
	}

	@Override
	public final void OnCallback(AIMUserId userId,
			final AIMAuthTokenGotCallback tokenCallback) {
		// userId must be non-null, because its uid is read immediately.
		String uid = userId.uid;
		HttpClient.HttpCallback httpCallback = new HttpClient.HttpCallback() {
			@Override
			public final void onResponse(int statusCode, String response) {
				// Only HTTP 200 is parsed. Any other status fails with the raw response body as
				// the detail.
				if (statusCode == 200) {
					try {
						JSONObject responseJson = new JSONObject(response);
						// A missing code defaults to 0, so only an explicit code of 1 counts as
						// success.
						if (responseJson.optInt("code", 0) == 1) {
							Map<String, String> log = new HashMap<String, String>();
							log.put("action", "IMTokenCallback.success");
							// 日志中不记录token
							JSONObject loggedJson = new JSONObject(responseJson.toString());
							loggedJson.remove("data");
							log.put("msg", loggedJson.toString());
							AtonLogger.log("native", "IM", log);
							JSONObject dataObject = responseJson.optJSONObject("data");
							// If data is absent, dataObject is null; if either token key is
							// missing, getString throws. Both cases land in the catch below and
							// are reported as failures.
							String accessToken = dataObject.getString("accessToken");
							String refreshToken = dataObject.getString("refreshToken");
							tokenCallback.OnSuccess(new AIMAuthToken(accessToken, refreshToken));
						} else {
							Map<String, String> log = new HashMap<String, String>();
							log.put("action", "IMTokenCallback.failed");
							log.put("msg", responseJson.toString());
							AtonLogger.log("native", "IM", log);
							// The server's message is passed on, defaulting to "server error!"
							// when the reply has none.
							onError(responseJson.optString("message", "server error!"));
						}
					} catch (Exception e) {
						// Malformed JSON also ends here, and the exception's message becomes the
						// failure detail.
						e.printStackTrace();
						Map<String, String> log = new HashMap<String, String>();
						log.put("action", "IMTokenCallback.failed");
						log.put("msg", e.getMessage());
						AtonLogger.log("native", "IM", log);
						onError(e.getLocalizedMessage());
					}
				} else {
					String code = "httpStatusCode:" + statusCode;
					Map failLog = new HashMap();
					failLog.put("action", "IMTokenCallback.failed");
					failLog.put("msg", code);
					AtonLogger.log("native", "IM", failLog);
					onError(response);
				}
			}

			private void onError(String response) {
				// Every failure uses code -5 with a fixed prefix; for example, status 500 with
				// body "busy" gives "fetch token http error:busy".
				tokenCallback.OnFailure(-5, new StringBuilder("fetch token http error:").append(response).toString());
			}
		};
		// The endpoint path is appended to the host returned by serverkey.getHostAosLog().
		String url = new StringBuilder().append(serverkey.getHostAosLog()).append("/api/v1/driver/im/login/dingtalk").toString();
		HashMap<String, Object> args = new HashMap<String, Object>();
		args.put("deviceId", this.mConfig.deviceId);
		args.put("appKey", this.mConfig.appKey);
		args.put("appUid", uid);
		new StringBuilder("appUid:").append(uid).append(" deviceId:").append(this.mConfig.deviceId);
		// This list is handed to HttpClient.post alongside args; it also names _yy_eid, _yy_ts and
		// channel, which are not in args.
		ArrayList<String> signKey = new ArrayList<String>();
		signKey.add("_yy_eid");
		signKey.add("_yy_ts");
		signKey.add("channel");
		signKey.add("appUid");
		signKey.add("appKey");
		// OnCallback itself never completes tokenCallback; the SDK receives a token or an error
		// only through httpCallback.
		new HttpClient(AMapAppGlobal.getApplication()).post(url, args, signKey, true, httpCallback);
	}
}
