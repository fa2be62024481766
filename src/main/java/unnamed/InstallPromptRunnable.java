/*
 * Shows the prompt to install a downloaded update. If the update has guide pages it hands over to
 * UpdateManager.updateGuidePagers. Otherwise it builds an install dialog whose texts come from
 * string resources, each replaced by a non-empty value from the update's extras. The buttons lead
 * to InstallConfirmListener and InstallCancelListener, which read this runnable's updateManager,
 * flag, file and exitApp. Unless it returns early, it ends by resetting the prompt time to 0.
 */
package unnamed;

import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.common.R;
import com.valdevia.widget.ui.AlertView;

import java.io.File;

final class InstallPromptRunnable implements Runnable {

    final UpdateManager updateManager;
    final UpdateInfo updateInfo;
    final boolean flag;
    final File file;
    final boolean exitApp;

    InstallPromptRunnable(final UpdateManager updateManager, final UpdateInfo updateInfo, final File file, final boolean exitApp) {
        super();

        this.updateManager = updateManager;
        this.updateInfo = updateInfo;
        // flag is fixed to false, so both the guide pages and the confirm listener receive false.
        this.flag = false;
        this.file = file;
        this.exitApp = exitApp;
    }

    @Override
    public void run() {
        // With no live activity to host a dialog it returns and leaves the prompt time unchanged.
        if (this.updateManager.activity == null || this.updateManager.activity.isFinishing()) {
            return;
        }

        // 如果配置了新手引导页
        if (this.updateInfo.pages.size() > 0) {
            this.updateManager.updateGuidePagers(this.updateInfo, this.flag, this.file);
        } else {
            // 没有自定义提示
            String cancelButton = AMapAppGlobal.getApplication().getString(this.exitApp ? R.string.exit_application : R.string.ignore);
            String installButton = AMapAppGlobal.getApplication().getString(R.string.app_download_install_now);
            String installMessage = AMapAppGlobal.getApplication().getString(R.string.app_download_install_msg);
            Page currentPage;
            UpdateInfo.UpdateInfoExtras updateExtraInfo = this.updateInfo.extras;
            // Extras overrides, the message included, apply only when both extras and links exist.
            // Each empty override keeps its default.
            if (updateExtraInfo != null && updateExtraInfo.links != null) {
                UpdateInfo.UpdateInfoExtras.UpdateInfoLinks links = updateExtraInfo.links;
                if (!TextUtils.isEmpty(links.installText)) {
                    installButton = links.installText;
                }
                if (!TextUtils.isEmpty(updateExtraInfo.message)) {
                    installMessage = updateExtraInfo.message;
                }
                if (this.exitApp) {
                    if (!TextUtils.isEmpty(links.exitText)) {
                        cancelButton = links.exitText;
                    }
                } else { // 稍后安装
                    if (!TextUtils.isEmpty(links.ignoreText)) {
                        cancelButton = links.ignoreText;
                    }
                }
            }
            currentPage = PageDialogManager.getCurrentPage();
            // With no current page to attach the dialog to, it returns before building the dialog
            // and before resetting the prompt time.
            if (currentPage == null) {
                return;
            }
            AlertView.Builder builder = AlertViewFactory.createInstallDialogBuilder(
                    this.updateManager.activity, this.updateInfo, installMessage
            );
            builder.setTitle(R.string.app_download_install_title);
            builder.setCancelable(!this.exitApp);
            builder.setPositiveButton(installButton, new InstallConfirmListener(this, currentPage));
            builder.setNegativeButton(cancelButton, new InstallCancelListener(this, currentPage));
            // The dismiss and cancel listeners do nothing, so closing the dialog without a button
            // fires no update event.
            builder.dismissListener = new EmptyDismissListener(this);
            builder.cancelListener = new EmptyCancelListener(this);
            builder.setCancelable(false);
            AlertView alertView = builder.create();
            currentPage.showAlertView(alertView);
            alertView.show();
        }
        // Resets the prompt time once a guide or dialog has been shown.
        AlertViewFactory.setPromptTime(0L);
    }
}
