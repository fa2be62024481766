/*
 * Tells the script which optional features are on by replying with a fixed object under the key
 * featrueList, whose only entry is nearbyStore set to 1; script code must read that exact key
 * spelling.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.utils.CatchExceptionUtil;

import org.json.JSONObject;

public class GetFeatureList extends JsAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) {
		JavaScriptMethods jsMethod = this.getMethods();
		if (jsMethod != null) {
			try {
				JSONObject ret = new JSONObject();
				ret.put("_action", action.actionName);
				JSONObject featrueList = new JSONObject();
				featrueList.put("nearbyStore", 1);
				ret.put("featrueList", featrueList);
				jsMethod.callJs(action.callback, ret.toString());
			} catch (Exception e) {
				CatchExceptionUtil.normalPrintStackTrace(e);
			}
		}
	}

}
