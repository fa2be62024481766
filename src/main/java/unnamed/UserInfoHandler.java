/*
 * Builds a JSON reply that names the calling action and hands it to the page's JavaScript
 * callback. When the service locator returns a LoginService, the reply also carries its token and
 * its getAppName value as loginData.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/** "getUserInfo": the login token and login data the account service keeps, {"_action", "token", "loginData"}. */
public class UserInfoHandler extends JsAction {
    @Override
    public final void handle(JSONObject json, JsActionParams action) throws JSONException {
        JavaScriptMethods js = getMethods();
        // Without a script bridge, the method returns and no callback is ever sent.
        if (js == null) {
            return;
        }
        LoginService login = ServiceLocator.ServiceLocatorHolder.getInstance().getService(LoginService.class);
        JSONObject ret = new JSONObject().put("_action", action.actionName);
        if (login != null) {
            ret.put("token", login.getLoginToken()).put("loginData", login.getAppName());
        }
        js.callJs(action.callback, ret.toString());
    }
}
