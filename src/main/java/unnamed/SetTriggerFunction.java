/*
 * Stores the function name given by the script on the bridge; a missing function key passes an
 * empty string, and no reply is sent.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import org.json.JSONObject;

public class SetTriggerFunction extends JsAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) {
		JavaScriptMethods jsMethod = this.getMethods();
		if (jsMethod != null) {
			String function = json.optString("function");
			jsMethod.setTriggerFunction(function);
		}
	}

}
