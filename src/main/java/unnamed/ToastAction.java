/*
 * Shows or hides feedback for JS according to an integer type. Type 0 shows a long toast, 1 a
 * loading dialog, 3 a timed toast, and -1 closes both the loading dialog and the timed toast;
 * other values do nothing. The loading dialog is held in a static field shared by every instance,
 * so at most one is referenced at a time.
 */
package unnamed;

import android.content.DialogInterface;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.Callback;

import org.json.JSONObject;

/**
 * 按type显示toast、loading对话框或定时toast，type为-1时关闭
 */
public class ToastAction extends JsAction {
    /**
     * Static so that a close request from any instance reaches the dialog shown last; it is set
     * back to null only by type -1.
     */
    private static LoadingDialog currentDialog = null;

    @Override
    public final void handleAction(JSONObject json, JsActionParams params) {
        final JavaScriptMethods methods = getJsMethods();
        if (methods != null) {
            String message = json.optString("message");
            // A missing type reads as 0, so a request carrying only a message shows a long toast.
            int type = json.optInt("type");
            if (type == 0) {
                ToastHelper.showLongMessage(message);
            } else if (type == 1) {//显示loading的dialog
                // The dialog is shown only when the requesting page is the current page, so it
                // never appears over another page.
                if (!(methods.mPageContext == null || PageDialogManager.getCurrentPage() != methods.mPageContext)) {
                    //使用toast的页面和当前页面一致（防止toast跨页面）
                    final Callback.Cancelable cancelable = null;
                    if (currentDialog != null) {
                        // An existing dialog is dismissed before the new one replaces it, so
                        // repeated type 1 requests do not stack dialogs.
                        currentDialog.dismiss();
                    }
                    // The dialog is built on the top activity rather than the page's own activity.
                    currentDialog = new LoadingDialog(AMapAppGlobal.getTopActivity(), message);
                    currentDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialogInterface) {
                            if (cancelable != null) {
                                cancelable.cancel();
                            }
                        }
                    });
                    currentDialog.show();
                }
            } else if (type == 3) {
                // The same current-page check guards the timed toast.
                if (!(methods.mPageContext == null || PageDialogManager.getCurrentPage() != methods.mPageContext)) {
                    methods.showTimeToast(message);
                }
            } else if (type == -1) {//强制关闭
                if (currentDialog != null) {
                    currentDialog.dismiss();
                    currentDialog = null;
                }
                // closeTimeToast runs even when no loading dialog was open.
                methods.closeTimeToast();
            }
        }
    }
}
