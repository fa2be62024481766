/*
 * Opens a picker for images of any type through the page's methods and answers the page's script
 * when the picker returns.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

/** "addPhoto": the system's picture picker; the picture chosen answers {"_action", "uri"} ("" when none). */
public class PhotoHandler extends JsAction {
    @Override
    public final void handle(JSONObject json, final JsActionParams action) {
        final JavaScriptMethods js = getMethods();
        // Without methods or a page context no picker opens and no answer is sent.
        if (js == null || js.mPageContext == null) {
            return;
        }
        Intent pick = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        js.startActivityForResult(pick, new JavaScriptMethods.ActivityResultListener() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                // A cancel, a missing intent or a missing uri all give "", so the script gets a
                // reply even when nothing was picked.
                String uri = resultCode == Activity.RESULT_OK && data != null && data.getData() != null ? data.getData().toString() : "";
                try {
                    js.callJs(action.callback, new JSONObject().put("_action", action.actionName).put("uri", uri).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
