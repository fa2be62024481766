package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.LinearLayout;
import android.widget.TextView;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * "addCommonActionSheet": a sheet of the page's {items, values}; the value picked, or -1 when the sheet is
 * dismissed without a pick, answers {"_action", "value"}.
 */
public class ActionSheetHandler extends JsAction {
    @Override
    public final void handle(JSONObject json, final JsActionParams action) {
        final JavaScriptMethods js = getMethods();
        JSONArray items = json.optJSONArray("items");
        JSONArray values = json.optJSONArray("values");
        // Without a page or items no sheet is shown and the page gets no answer at all.
        if (js == null || js.mPageContext == null || items == null) {
            return;
        }
        Activity activity = js.mPageContext.getActivity();
        ChoiceDialogData data = new ChoiceDialogData();
        LinearLayout list = new LinearLayout(activity);
        list.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(activity).setView(list).create();
        // Answers {"_action", "value"} to the page's callback; args[0] is the picked value or -1.
        JsFunctionCallback answer = new JsFunctionCallback() {
            @Override
            public Object callback(Object... args) {
                try {
                    js.callJs(action.callback, new JSONObject().put("_action", action.actionName).put("value", args[0]).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                return null;
            }
        };
        for (int i = 0; i < items.length(); i++) {
            data.items.add(items.optString(i));
            // Without values each item's value is its index as a string: items ["A", "B"] give "0"
            // and "1". A values array shorter than items gives "" for the missing ones.
            data.values.add(values != null ? values.optString(i) : String.valueOf(i));
            TextView item = new TextView(activity);
            item.setText(data.items.get(i));
            // The tag holds the value the click listener sends back.
            item.setTag(data.values.get(i));
            item.setPadding(32, 24, 32, 24);
            // The dialog is built before the items so each listener can dismiss it.
            item.setOnClickListener(new ActionSheetItemClickListener(data, answer, item, dialog));
            list.addView(item);
        }
        // The dismiss listener shares data with the click listeners to see whether a pick was
        // made.
        dialog.setOnDismissListener(new ActionSheetDismissListener(data, answer));
        dialog.show();
    }
}
