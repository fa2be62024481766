/*
 * Looks up the script's key in the web storage area named webdata and returns the stored entry
 * under data. A missing key is looked up as an empty string, and any exception, from storage or
 * JSON, drops the reply after logging.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.common.AMapStorageUtil;
import com.autonavi.utils.CatchExceptionUtil;

import org.json.JSONObject;

public class GetWebStorage extends JsAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) {
		JavaScriptMethods jsMethod = this.getMethods();
		if (jsMethod != null) {
			JSONObject jSetUp = new JSONObject();
			try {
				jSetUp.put("_action", action.actionName);
				jSetUp.put("data", AMapStorageUtil.getWebStorage("webdata").get(json.optString("key")));
				jsMethod.callJs(action.callback, jSetUp.toString());
			} catch (Exception e) {
				CatchExceptionUtil.normalPrintStackTrace(e);
			}
		}
	}

}
