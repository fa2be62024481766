/*
 * Returns the page parameter transparent to the script callback. A missing page context or page
 * params fall back to an empty string, so the reply is still sent.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.utils.CatchExceptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTransparent extends JsAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) {
		JavaScriptMethods jsMethod = this.getMethods();
		if (jsMethod != null) {
			JSONObject ret = new JSONObject();
			String value = "";
			if (jsMethod.mPageContext != null) {
				PageParams page = jsMethod.mPageContext.getPageParams();
				if (page != null) {
					// If getValue gives null, put drops the transparent key from the reply.
					value = page.getValue("transparent");
				}
			}
			try {
				ret.put("_action", action.actionName);
				ret.put("transparent", value);
				jsMethod.callJs(action.callback, ret.toString());
			} catch (JSONException e) {
				CatchExceptionUtil.normalPrintStackTrace(e);
			}
		}
	}

}
