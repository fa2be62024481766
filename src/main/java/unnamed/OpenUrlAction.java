/*
 * Opens a URL in another app for JS and reports whether any activity could handle it. handleAction
 * resolves the URL as a data-only intent. If some activity matches, alipays-scheme URLs start
 * directly as a new-task activity, and other schemes go through the page's startScheme. If nothing
 * matches and target is "alipay", a dialog offers to open an Alipay download page as an H5 page.
 * Whenever the bridge exists, JS gets status 1 if something was launched and 0 otherwise.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.Logs;
import com.autonavi.minimap.common.R;
import com.valdevia.widget.ui.AlertView;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 打开其他APP
 * 如：支付宝
 */
public class OpenUrlAction extends JsAction {

    private static final String TAG = OpenUrlAction.class.getSimpleName();

    @Override
    public final void handleAction(JSONObject json, JsActionParams params) {
        JavaScriptMethods methods = getJsMethods();
        if (methods != null) {
            String uri  = json.optString("url");
            String target = json.optString("target");

            Logs.i(TAG, "url:" + uri + ",target:" + target);

            // Stays false for an empty URL or an unresolved intent, including the case where the
            // download dialog is shown.
            boolean isSupported = false;
            if (!TextUtils.isEmpty(uri)) {
                Uri mUri = Uri.parse(uri);
                Intent intent = new Intent();
                // Tags the intent as coming from JS through an "owner" extra.
                intent.putExtra("owner", "js");
                intent.setData(mUri);
                // MATCH_ALL asks the package manager to skip its usual filtering, so a non-empty
                // list means at least one activity accepts this data URI.
                List<ResolveInfo> resolveInfo = methods.mPageContext.getContext().getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_ALL);
                boolean resolved = null != resolveInfo && resolveInfo.size() > 0;
                if (resolved) {
                    if ("alipays".equalsIgnoreCase(mUri.getScheme())) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        methods.mPageContext.startActivity(intent);
                    } else {
                        methods.mPageContext.startScheme(intent);
                    }
                    isSupported = true;
                } else {
                    // The download prompt appears only when target is "alipay" in any case; other
                    // unresolved URLs just produce status 0.
                    if ("alipay".equalsIgnoreCase(target)) {//如果没安装支付宝，弹出alert提示框
                        final Activity activity = methods.mPageContext.getActivity();
                        if (activity != null) {
                            AlertView.Builder builder = new AlertView.Builder(methods.mPageContext.getActivity());
                            builder.setTitle(activity.getResources().getString(R.string.alipay_down_alert));
                            // The download button dismisses the dialog and opens the fixed Alipay
                            // URL in an H5 page, using the localized app name for both fields of
                            // AppNameInfo.
                            builder.setPositiveButton(R.string.download, new DialogButtons.OnButtonClickListener() {

                                @Override
                                public void onClick(AlertView v, int which) {
                                    methods.mPageContext.dismissViewLayer(v);
                                    String alipayName = AMapAppGlobal.getApplication().getResources().getString(R.string.alipay_name);
                                    H5Config h5Config = new H5Config("https://wap.alipay.com");
                                    h5Config.appNameInfo = new AppNameInfo(alipayName, alipayName);
                                    // The service lookup can yield null, in which case the button
                                    // only closes the dialog.
                                    SourceKeyA sourceKeyA1 = ServiceLocator.ServiceLocatorHolder.getInstance().getService(SourceKeyA.class);
                                    if (sourceKeyA1 != null) {
                                        // The page is opened on PageDialogManager's current page,
                                        // which need not be methods.mPageContext.
                                        sourceKeyA1.openH5Page(PageDialogManager.getCurrentPage(), h5Config);
                                    }
                                }
                            });
                            builder.setNegativeButton(R.string.Cancel, new DialogButtons.OnButtonClickListener() {
                                @Override
                                public void onClick(AlertView v, int which) {
                                    methods.mPageContext.dismissViewLayer(v);
                                }
                            });
                            builder.setCancelable(true);
                            AlertView alertView = builder.build();
                            methods.mPageContext.showViewLayer(alertView);
                            alertView.show();
                        }
                    }
                }
            }

            // The status is sent immediately after the dialog is shown, not after the user picks a
            // button.
            try {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("status", isSupported ? 1 : 0);
                jsonObject.put("_action", params.action);
                methods.callJs(params.callback, jsonObject.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

    }
}
