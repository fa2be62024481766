/*
 * Passes an order string from the script to the OrderService singleton and relays its result back
 * to the script. handle captures the current bridge and request in an OrderResultCallback, which
 * builds the reply from the error code, error text and return key when the service calls onResult.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class SendOrder extends JsAction {

	@Override
	public final void handle(JSONObject json, JsActionParams action) {
		if (json != null) {
			// optString gives an empty string, not null, for a missing key, so an empty order is
			// still sent.
			String orderStr = json.optString("orderStr");
			OrderService os = OrderService.getInstance();
			if (os != null && orderStr != null) {
				// The bridge is captured now, at send time, not when the result arrives.
				os.send(orderStr, new OrderResultCallback(this.getMethods(), action));
			} else {
				return;
			}
		} else {
			return;
		}
	}

	/**
	 * 下单结果回调.
	 */
	static final class OrderResultCallback implements ResultCallback {

		private JavaScriptMethods methods;
		private JsActionParams action;

		OrderResultCallback(JavaScriptMethods jMethod, JsActionParams action1) {
			this.methods = jMethod;
			this.action = action1;
		}

		@Override
		public final void onResult(int errCode, String errStr, String returnKey) {
			JSONObject resultJson = new JSONObject();
			try {
				resultJson.put("_action", this.action.actionName);
				resultJson.put("errCode", errCode);
				resultJson.put("errStr", errStr);
				resultJson.put("returnKey", returnKey);
			} catch (JSONException e) {
				new StringBuilder("onFinish err: ").append(e.toString());
			}
			// A null bridge captured at send time means the result is dropped without a reply.
			if (this.methods != null && this.action != null) {
				this.methods.callJs(this.action.callback, resultJson.toString());
			}
		}
	}
}
