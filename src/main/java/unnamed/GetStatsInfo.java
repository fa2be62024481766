/*
 * Gathers device and session identifiers from DeviceInfo into one JSON reply for the script
 * callback, together with a constant pson of 1. If any put throws, the whole reply is dropped and
 * only logged.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.utils.CatchExceptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class GetStatsInfo extends JsAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) {
		JavaScriptMethods jsMethod = this.getMethods();
		if (jsMethod != null) {
			JSONObject ret = new JSONObject();
			try {
				ret.put("_action", action.actionName);
				// Each getter's result goes in under its own short key; a null result leaves that
				// key out of the reply.
				ret.put("dic", DeviceInfo.getDic());
				ret.put("div", DeviceInfo.getDiv());
				ret.put("dibv", DeviceInfo.getDibv());
				ret.put("dip", DeviceInfo.getDip());
				ret.put("diu", DeviceInfo.getDiu());
				ret.put("session_id", DeviceInfo.getSessionId());
				ret.put("step_id", DeviceInfo.getStepId());
				ret.put("cifa", DeviceInfo.getCifa());
				ret.put("tid", DeviceInfo.getTid());
				ret.put("pson", 1);
				jsMethod.callJs(action.callback, ret.toString());
			} catch (JSONException e) {
				CatchExceptionUtil.normalPrintStackTrace(e);
			}
		}
	}

}
