/*
 * Launches a mini program through the MiniProgramLauncher singleton, using the name, path and type
 * from the request, and reports the launcher's result to JS. MiniProgramCallback holds the bridge
 * and the request params. When onFinish runs, it sends errCode, errStr and extMsg with the action
 * name to the request's callback.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenMiniProgramAction extends JsAction {
    @Override
    public final void handleAction(JSONObject json, JsActionParams params) {
        if (json == null) {
            return;
        }

        String userName = json.optString("userName");
        String path = json.optString("path");
        // The type defaults to 0 when it is absent or not a number.
        final int miniprogramType = json.optInt("miniprogramType", 0);
        // Without a launcher instance the request is dropped, and JS never gets a callback.
        if(MiniProgramLauncher.Holder.INSTANCE != null && userName != null) {
            // getJsMethods may return null here; the callback checks it only when the result
            // arrives.
            MiniProgramLauncher.Holder.INSTANCE.launch(userName, path, miniprogramType, new MiniProgramCallback(getJsMethods(), params));
        }
    }

    static final class MiniProgramCallback implements ShareResultCallback {
        private JavaScriptMethods bridge;
        private JsActionParams request;

        MiniProgramCallback(JavaScriptMethods javaScriptMethods, JsActionParams params) {
            this.bridge = javaScriptMethods;
            this.request = params;
        }

        @Override
        public final void onFinish(int errCode, String errStr, String extMsg) {
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("_action",  request.action);
                jsonObject.put("errCode", errCode);
                jsonObject.put("errStr",  errStr);
                jsonObject.put("extMsg",  extMsg);
            } catch (JSONException e) {
                new StringBuilder("onFinish err: ").append(e.toString());
            }

            // Without a bridge or request the result is dropped, although the JSON has already
            // been built.
            if (bridge != null && request != null) {
                bridge.callJs(request.callback, jsonObject.toString());
            }
        }
    }
}
