/*
 * Returns the app parameter string built by AppEnvironment to the script callback, but only when a
 * bridge and page context exist and the page reports itself available.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.utils.CatchExceptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetContent extends JsAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) {
		JavaScriptMethods js = this.getMethods();
		if (js != null && js.mPageContext != null) {
			// An unavailable page gets no reply at all.
			if (!js.mPageContext.isAvailable()) {
				return;
			}
		} else {
			return;
		}
		try {
			JSONObject ret = new JSONObject();
			ret.put("_action", action.actionName);
			ret.put("content", AppEnvironment.buildOneAppParams());
			js.callJs(action.callback, ret.toString());
		} catch (JSONException e) {
			CatchExceptionUtil.normalPrintStackTrace(e);
		}
	}

}
