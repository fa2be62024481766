/*
 * Opens a non-empty URL from the request with a generic ACTION_VIEW intent through the page's
 * startScheme. It makes no resolve check and sends no callback to JS.
 */
package unnamed;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import org.json.JSONObject;

/**
 *  跳转到其他非APP内的web页面
 */
public class OpenViewUrlAction extends JsAction {
    @Override
    public final void handleAction(JSONObject json, JsActionParams params) {
        JavaScriptMethods methods = getJsMethods();
        if (methods != null && json != null) {
            String url = json.optString("url");
            if (!TextUtils.isEmpty(url)) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                methods.mPageContext.startScheme(intent);
            }
        }
    }
}
