/*
 * Sends the request's "params" value back to JS as a string under "content", together with the
 * action name.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.utils.CatchExceptionUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 把params作为content回调给JS
 */
public class ContentCallAction extends JsAction {
    @Override
    public final void handleAction(JSONObject json, JsActionParams params) {
        JavaScriptMethods methods = getJsMethods();
        if (methods != null && json != null) {
            JSONObject jsonObject = new JSONObject();
            try {
                // The value is serialized to text first, so an object {"a":1} reaches JS as the
                // string "{\"a\":1}" rather than as nested JSON.
                jsonObject.put("content", json.opt("params").toString());
                jsonObject.put("_action", params.action);
                methods.callJs(params.callback, jsonObject.toString());
            } catch (JSONException e) {
                CatchExceptionUtil.normalPrintStackTrace(e);
            }
        }
    }
}
