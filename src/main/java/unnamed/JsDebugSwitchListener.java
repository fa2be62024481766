/*
 * Turns JS debugging on or off from a switch. If the engine lacks debugger support, turning it on
 * opens a download page for a native library. If support is present, turning it off deletes that
 * library from the app's files folder and exits the app. Except on the early return, the chosen
 * state is then stored in DebugConfig.
 */
package unnamed;

import android.app.Activity;
import android.widget.CompoundButton;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.AjxConstant;
import com.valdevia.ajx3.debugger.DownloadPage;

import java.io.File;

final class JsDebugSwitchListener implements CompoundButton.OnCheckedChangeListener {
    final Activity activity;

    JsDebugSwitchListener(Activity activity2) {
        this.activity = activity2;
    }

    @Override // android.widget.CompoundButton.OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        if (z) {
            if (Ajx.getInstance().isDebuggerSupported()) {
                // The engine already supports debugging, so a toast says no check is needed, and
                // the return skips the DebugConfig update below.
                ToastHelper.showLongMessage("当前引擎可以js调试，无需勾选");
                return;
            } else {
                PageParams pageParams = new PageParams();
                pageParams.put("download_type", "so");
                // Closes any open settings dialog before moving to the download page.
                if (DebugSettings.dialog != null) {
                    DebugSettings.dialog.dismiss();
                }
                PageDialogManager.getCurrentPage().startPage(DownloadPage.class, pageParams);
            }
        } else if (Ajx.getInstance().isDebuggerSupported()) {
            // Builds whose AAR_VERSION contains "100" or "debug" cannot be switched off by hand,
            // and a toast says so.
            if (AjxConstant.AAR_VERSION.contains("100") || AjxConstant.AAR_VERSION.contains("debug")) {
                ToastHelper.showLongMessage("当前引擎可以js调试，不能手动关闭");
            } else {
                File file = new File(this.activity.getFilesDir().getPath() + "/libajx_v3.so");
                // Deleting libajx_v3.so takes effect only after a restart, so the app exits. If
                // the file is missing, nothing happens.
                if (file.exists()) {
                    file.delete();
                    ToastHelper.showLong("已关闭js调试，重启后生效！");
                    AppController.INSTANCE.exit();
                }
            }
        }
        // Runs on every path but the early return, including a blocked switch-off, so the saved
        // flag follows the switch even when the engine did not change.
        DebugConfig instance = DebugConfig.getInstance();
        if (instance.jsDebugEnabled != z) {
            instance.jsDebugEnabled = z;
            instance.save();
        }
    }
}
