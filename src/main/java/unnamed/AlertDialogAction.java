/*
 * Shows a native alert dialog requested from JS and reports the pressed button back through the JS
 * callback. handleAction reads a title, a message, a cancel label and an array of extra button
 * labels from the request JSON. It builds an AlertView from the page's activity, registers the
 * dialog as a view layer of the page context and shows it. Each button listener dismisses that
 * layer and calls JS with the action name and a result index: 0 for the cancel button, and 1 to n
 * for the extra buttons in array order.
 */
package unnamed;

import android.text.TextUtils;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.utils.CatchExceptionUtil;
import com.valdevia.widget.ui.AlertView;

import org.json.JSONArray;
import org.json.JSONObject;

public class AlertDialogAction extends JsAction {

    @Override
    public final void handleAction(JSONObject json, final JsActionParams params) {
        final JavaScriptMethods methods = getJsMethods();
        // Both the bridge and its page context are required, since the dialog is built from the
        // page's activity and shown as one of its view layers.
        if (!(methods == null || methods.mPageContext == null)) {
            String title = json.optString("title");
            String message = json.optString("message");
            String cancelButton = json.optString("cancelbutton");
            JSONArray otherButtons = json.optJSONArray("otherbuttons");
            // A missing or empty message or cancel label drops the request silently, and no
            // callback reaches JS; the title alone is optional.
            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(cancelButton)) {
                AlertView.Builder builder = new AlertView.Builder(methods.mPageContext.getActivity());
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }

                builder.setMessage(message);
                builder.setNegativeButton(cancelButton, new DialogButtons.OnButtonClickListener() {

                    @Override
                    public void onClick(AlertView alert, int which) {
                        // The layer is dismissed before the callback is built, so the dialog is
                        // already closing when JS receives the result.
                        methods.mPageContext.dismissViewLayer(alert);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("_action", params.action);
                            jsonObject.put("result", 0);
                            methods.callJs(params.callback, jsonObject.toString());
                        } catch (Exception e) {
                            CatchExceptionUtil.normalPrintStackTrace(e);
                        }
                    }
                });
                // The count starts at 1 so extra-button results never collide with the cancel
                // result 0: for ["OK","Later"], label 0 gets result 1 and label 1 gets result 2.
                int i = 1;
                while (otherButtons != null && i <= otherButtons.length()) {
                    // The counter is copied into a final local because the anonymous listener can
                    // only capture effectively final values, so each listener keeps its own index.
                    final int index = i;
                    builder.setPositiveButton(otherButtons.optString(i - 1),
                            new DialogButtons.OnButtonClickListener() {

                                @Override
                                public void onClick(AlertView alert, int which) {
                                    methods.mPageContext.dismissViewLayer(alert);
                                    JSONObject jsonObject = new JSONObject();
                                    try {
                                        jsonObject.put("_action", params.action);
                                        jsonObject.put("result", index);
                                        methods.callJs(params.callback, jsonObject.toString());
                                    } catch (Exception e) {
                                        CatchExceptionUtil.normalPrintStackTrace(e);
                                    }
                                }
                            });
                    i++;
                }
                builder.setCancelable(true);
                AlertView alertView = builder.build();
                // The dialog is registered as a page view layer before it is shown, matching the
                // dismissViewLayer calls in every button listener.
                methods.mPageContext.showViewLayer(alertView);
                alertView.show();
            }
        }
    }
}
