/*
 * Shows the page's list as a dialog on the page's view layers and reports the row picked back to
 * the page's script through the action's callback.
 */
package unnamed;

import android.text.TextUtils;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.valdevia.widget.ui.AlertView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** "showPanellist": a list panel of the page's {title, list} over the page; the row picked answers {"_action", "index"}. */
public class PanelistHandler extends JsAction {
    @Override
    public final void handle(JSONObject json, final JsActionParams action) {
        final JavaScriptMethods js = getMethods();
        JSONArray list = json.optJSONArray("list");
        // Without the methods, a page context or a "list" array nothing is shown and the script
        // gets no answer.
        if (js == null || js.mPageContext == null || list == null) {
            return;
        }
        CharSequence[] rows = new CharSequence[list.length()];
        for (int i = 0; i < rows.length; i++) {
            // Each entry is taken as text, so numbers or objects in the list show as their string
            // form.
            rows[i] = list.optString(i);
        }
        AlertView.Builder builder = new AlertView.Builder(js.mPageContext.getActivity());
        // A missing or empty title leaves the dialog without one.
        if (!TextUtils.isEmpty(json.optString("title"))) {
            builder.setTitle(json.optString("title"));
        }
        builder.setItems(rows, new DialogButtons.OnButtonClickListener() {
            @Override
            public void onClick(AlertView alert, int which) {
                // The dialog leaves the page's view layers before the script hears back; the reply
                // carries the action name and the picked index.
                js.mPageContext.dismissViewLayer(alert);
                try {
                    js.callJs(action.callback, new JSONObject().put("_action", action.actionName).put("index", which).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        builder.setCancelable(true);
        AlertView alertView = builder.build();
        // Registered as a view layer before it is shown, so the page context can remove it again
        // in the click handler.
        js.mPageContext.showViewLayer(alertView);
        alertView.show();
    }
}
