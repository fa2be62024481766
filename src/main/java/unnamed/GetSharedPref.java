/*
 * Reads one string from the app's private SharedPreferences file named by the script's namespace
 * and returns it under value. Requests missing either namespace or key, or arriving without a
 * bridge or page context, get no reply.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.amap.app.AMapAppGlobal;

import org.json.JSONException;
import org.json.JSONObject;

public class GetSharedPref extends JsAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) throws JSONException {
		JavaScriptMethods jsMethod = this.getMethods();
		if (jsMethod != null && jsMethod.mPageContext != null) {
			// get the value from json
			String key = json.optString("key");
			String namespace = json.optString("namespace");
			if (TextUtils.isEmpty(namespace) || TextUtils.isEmpty(key)) {
				return;
			}
			SharedPreferences sp = AMapAppGlobal.getApplication()
					.getSharedPreferences(namespace, Context.MODE_PRIVATE);
			JSONObject ret = new JSONObject();
			ret.put("_action", action.actionName);
			// A key absent from the file yields an empty string rather than null.
			ret.put("value", sp.getString(key, ""));
			jsMethod.callJs(action.callback, ret.toString());
		}
	}

}
