/*
 * Runs UpdateManager.download on a background thread, then tries to install the returned file on
 * the UI thread. Installing is held off while the current page is a busy Ajx3Page, and an install
 * that fails to start schedules a delayed retry. After a successful start, the manager's download
 * status, silent and showPrompt values decide whether a confirm dialog or the downloaded-file
 * handler follows.
 */
package unnamed;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.valdevia.ajx3.Ajx3Page;

import java.io.File;

/**
 * 在后台获取安装包文件，完成后尝试安装
 */
final class InstallFileTask extends AsyncTask {

    final UpdateManager updateManager;

    InstallFileTask(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return this.updateManager.download();
    }

    @Override
    protected void onPostExecute(Object result) {
        File file = (File) result;
        super.onPostExecute(file);

        // A null result means there is nothing to install, so the task ends quietly.
        if (file == null) {
            return;
        }

        Page currentPage = PageDialogManager.getCurrentPage();
        if (currentPage != null && currentPage instanceof Ajx3Page) {
            Ajx3Page ajx3Page = (Ajx3Page) currentPage;
            // On a busy page the task returns without installing and without scheduling a retry.
            if (ajx3Page.isBusy()) {
                return;
            }
        }
        boolean installResult = AlertViewFactory.installApk(
                AlertViewFactory.getInstallContext(), file, updateManager.new InstallCallback("startInstallAsyncOnDownloadFinish"));
        if (!installResult) {
            // The retry argument is true for every trigger except "check".
            updateManager.delayRetryInstall(!TextUtils.equals(updateManager.trigger, "check"));
        } else {
            // When downloadResult.status is 2 nothing more happens. Any other status leads to the
            // confirm dialog, or to handleDownloaded if the update is silent or showPrompt is set.
            boolean isDownloaded = updateManager.downloadResult.status == 2;
            if (!isDownloaded) {
                if (!updateManager.silent && !updateManager.showPrompt) {
                    updateManager.showConfirmInstallDialog(file);
                } else {
                    updateManager.handleDownloaded(updateManager.downloadedFile, updateManager.showPrompt);
                }
            }
        }
    }
}
