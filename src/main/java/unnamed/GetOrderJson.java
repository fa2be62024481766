/*
 * Replies with the stored order JSON string from the inherited data object, but only when the
 * request's flag is exactly order; any other or missing flag builds the reply and then sends
 * nothing.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.utils.CatchExceptionUtil;

import org.json.JSONObject;

public class GetOrderJson extends JsDataAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) {
		JavaScriptMethods js = this.getMethods();
		if (js != null) {
			String flag = json.optString("flag");
			try {
				JSONObject ret = new JSONObject();
				ret.put("_action", action.actionName);
				ret.put("jsonStr", data.jsonStr);
				if ("order".equals(flag)) {
					js.callJs(action.callback, ret.toString());
				}
			} catch (Exception e) {
				CatchExceptionUtil.normalPrintStackTrace(e);
			}
		}
	}

}
