/*
 * Joins device identifiers chosen by a bitmask into one delimited string, optionally encodes it
 * with serverkey.amapEncodeV2, and returns it to the script under value. handle builds the string
 * and sendResult wraps and sends it, so each non-null request gets a reply while a bridge exists.
 */
package unnamed;

import android.text.TextUtils;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.server.aos.serverkey;

import org.json.JSONException;
import org.json.JSONObject;

public class JoinParams extends JsAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) throws JSONException {
		if (json == null) {
			return;
		}
		// Bits 1, 2, 4, 8, 16 and 32 add identifiers in that fixed order and bit 64 adds just a
		// delimiter; for example params 5 with a comma delimiter gives div, then dic, each
		// followed by a comma.
		int methodFlag = json.optInt("params");
		String flag = json.optString("delimiting");
		boolean needEncrypt = json.optBoolean("encypt");
		StringBuilder params = new StringBuilder();
		if (isFlagSet(methodFlag, 1)) {
			params.append(DeviceInfo.getDiv());
			params.append(flag);
		}
		if (isFlagSet(methodFlag, 2)) {
			params.append(DeviceInfo.getDip());
			params.append(flag);
		}
		if (isFlagSet(methodFlag, 4)) {
			params.append(DeviceInfo.getDic());
			params.append(flag);
		}
		if (isFlagSet(methodFlag, 8)) {
			params.append(DeviceInfo.getDiu());
			params.append(flag);
		}
		if (isFlagSet(methodFlag, 16)) {
			params.append(DeviceInfo.getDeviceExtra());
			params.append(flag);
		}
		if (isFlagSet(methodFlag, 32)) {
			params.append(DeviceInfo.getTid());
			params.append(flag);
		}
		if (isFlagSet(methodFlag, 64)) {
			params.append(flag);
		}
		// Mask 0 leaves the builder empty and sends an empty value without encoding.
		if (TextUtils.isEmpty(params)) {
			this.sendResult(action, "");
			return;
		}
		if (!TextUtils.isEmpty(flag)) {
			// Removes only the final delimiter; with mask 64 alone and a comma delimiter the
			// builder holds one comma, lastIndexOf is 0, and the result is empty.
			params.delete(params.lastIndexOf(flag), params.length());
		}
		String encodeParam = params.toString();
		if (needEncrypt) {
			encodeParam = serverkey.amapEncodeV2(encodeParam);
		}
		this.sendResult(action, encodeParam);
	}

	// true when every bit of flag is also set in value
	private static boolean isFlagSet(int value, int flag) {
		return (~value & flag) == 0;
	}

	private void sendResult(JsActionParams action, String value) throws JSONException {
		JSONObject ret = new JSONObject();
		ret.put("value", value);
		ret.put("_action", action.actionName);
		JavaScriptMethods jsMethod = this.getMethods();
		if (jsMethod != null) {
			jsMethod.callJs(action.callback, ret.toString());
		}
	}

}
