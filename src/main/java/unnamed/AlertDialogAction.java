/*
 * Shows a native alert on request from page JavaScript and reports the chosen button back through
 * the request's callback. Title, message, cancel label and extra button labels come from the JSON;
 * the dialog appears only when message and cancel label are both non-empty. Cancel answers result
 * 0, and extra buttons answer their 1-based position. The alert is registered as a view layer of
 * the page context before it is shown, and each click removes that layer before calling back.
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
        // Without the methods object or its page context there is no activity to build on and no
        // layer host, so the request is dropped silently.
        if (!(methods == null || methods.mPageContext == null)) {
            String title = json.optString("title");
            String message = json.optString("message");
            String cancelButton = json.optString("cancelbutton");
            JSONArray otherButtons = json.optJSONArray("otherbuttons");
            // A missing message or cancel label means no dialog and no callback at all.
            if (!TextUtils.isEmpty(message) && !TextUtils.isEmpty(cancelButton)) {
                AlertView.Builder builder = new AlertView.Builder(methods.mPageContext.getActivity());
                if (!TextUtils.isEmpty(title)) {
                    builder.setTitle(title);
                }

                builder.setMessage(message);
                // Cancel reports 0, a value the extra buttons never use because they count from 1.
                builder.setNegativeButton(cancelButton, new DialogButtons.OnButtonClickListener() {

                    @Override
                    public void onClick(AlertView alert, int which) {
                        methods.mPageContext.dismissViewLayer(alert);
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("_action", params.action);
                            jsonObject.put("result", 0);
                            methods.callJs(params.callback, jsonObject.toString());
                        } catch (Exception e) {
                            // A failure while building or sending the reply is only printed, so
                            // the dialog is already gone but the page gets no answer.
                            CatchExceptionUtil.normalPrintStackTrace(e);
                        }
                    }
                });
                // The counter starts at 1 so it doubles as the reported result, while the arrays
                // use i - 1; for otherbuttons ["A","B"], A answers 1 and B answers 2.
                int i = 1;
                // A null otherbuttons gives empty arrays, the loop never runs, and only cancel is
                // offered.
                final DialogButtons.OnButtonClickListener[] choices = new DialogButtons.OnButtonClickListener[otherButtons == null ? 0 : otherButtons.length()];
                CharSequence[] labels = new CharSequence[choices.length];
                while (otherButtons != null && i <= otherButtons.length()) {
                    // Each listener needs its own final copy of the number rather than the
                    // changing counter.
                    final int index = i;
                    labels[i - 1] = otherButtons.optString(i - 1);
                    choices[i - 1] = new DialogButtons.OnButtonClickListener() {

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
                            };
                    i++;
                }
                // A single extra label sits beside cancel as the positive button.
                if (choices.length == 1) {
                    builder.setPositiveButton(labels[0], choices[0]);
                } else if (choices.length > 1) {
                    // more choices than the alert has a button for: it lists them, each answering its number
                    builder.setItems(labels, new DialogButtons.OnButtonClickListener() {
                        @Override
                        public void onClick(AlertView alert, int which) {
                            // The list position is 0-based, so tapping the second item passes 1
                            // and reports 2.
                            choices[which].onClick(alert, which);
                        }
                    });
                }
                builder.setCancelable(true);
                AlertView alertView = builder.build();
                // The layer is registered before showing so the click handlers can dismiss it
                // through the same page context.
                methods.mPageContext.showViewLayer(alertView);
                alertView.show();
            }
        }
    }
}
