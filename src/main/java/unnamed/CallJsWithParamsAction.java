/*
 * Echoes the request's "params" value back to JS through the callback, together with the action
 * name, whenever the bridge is present.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.utils.CatchExceptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 回调JS
 */
public class CallJsWithParamsAction extends JsAction {
    @Override
    public final void handleAction(JSONObject json, JsActionParams params) {
        JavaScriptMethods methods = getJsMethods();
        if (methods != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("_action", params.action);
                // opt passes the value on as it is, so a nested object or array stays JSON; a
                // missing key yields null, and put with null leaves "params" out.
                jsonObject.put("params", json.opt("params"));
                methods.callJs(params.callback, jsonObject.toString());
            } catch (JSONException e) {
                CatchExceptionUtil.normalPrintStackTrace(e);
            }

        }
    }
}
