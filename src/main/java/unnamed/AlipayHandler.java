package unnamed;

import com.autonavi.common.Callback;

import org.json.JSONException;
import org.json.JSONObject;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

/**
 * The H5 page's "execAlipay" (JsMethodMap): pays the order (orderStr) through AlipayClient on the current activity;
 * the PayResult goes back to the page as {_action, resultStatus, memo, result}.
 */
public class AlipayHandler extends JsAction {
    @Override
    public void handle(JSONObject json, final JsActionParams params) {
        final JavaScriptMethods methods = getMethods();
        final AlipayClient client = new AlipayClient();
        client.pay(json.optString("orderStr"), CurrentActivityHolder.getCurrentActivity(), new Callback<PayResult>() {
            /** The pay task holds its client only weakly: the callback keeps it until the answer. */
            private final AlipayClient payer = client;

            @Override
            public void callback(PayResult result) {
                try {
                    JSONObject answer = new JSONObject().put("_action", params.actionName).put("resultStatus", result.resultStatus)
                            .put("memo", result.memo).put("result", result.result);
                    if (methods != null) {
                        methods.callJs(params.callback, answer.toString());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(Throwable throwable, boolean callbackOnMain) {
            }
        });
    }
}
