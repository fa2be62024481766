/*
 * Answers a script request by echoing the phone number, request data and check results held in the
 * inherited data object back to the page's callback as one JSON string, doing nothing when no
 * script bridge is attached.
 */
package unnamed;

import android.text.TextUtils;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.utils.CatchExceptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckPhoneNumber extends JsDataAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) {
		JavaScriptMethods jsMethod = this.getMethods();
		if (jsMethod != null) {
			String phoneNumber = data.phoneNumber;
			String requestData = data.requestData;
			String checkResults = data.checkResults;
			// An empty or null check result ends the call without any callback, so the script gets
			// no reply.
			if (TextUtils.isEmpty(checkResults))
				return;
			try {
				JSONObject ret = new JSONObject();
				ret.put("_action", action.actionName);
				ret.put("phoneNumber", phoneNumber);
				ret.put("checkResults", checkResults);
				ret.put("requestData", requestData);
				jsMethod.callJs(action.callback, ret.toString());
			} catch (JSONException e) {
				CatchExceptionUtil.normalPrintStackTrace(e);
			}
		}

	}

}
