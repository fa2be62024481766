/*
 * Turns the guide dialog's Next and Skip actions into UpdateManager events, choosing the event by
 * whether a downloaded file was supplied. Every branch acts on the dialog returned by
 * installer.getDialog().
 */
package unnamed;

import java.io.File;

final class DialogActionCallback implements GuidePagerController.GuideActionListener {

    final UpdateManager updateManager;
    final File file;
    final Page page;
    final boolean flag;
    final UpdateInfo updateInfo;

    DialogActionCallback(UpdateManager updateManager, File file, Page page, boolean flag, UpdateInfo updateInfo) {
        this.updateManager = updateManager;
        this.file = file;
        this.page = page;
        this.flag = flag;
        this.updateInfo = updateInfo;
    }

    @Override
    public void onNext() {
        // With a file, Next goes to the install event and passes updateInfo.forced as the exit
        // flag. A null file goes to the bad-file event instead.
        if (file != null) {
            this.updateManager.showInstallDialogEvent(
                page, this.updateManager.installer.getDialog(), this.flag, this.updateInfo.forced, this.file
            );
        } else {
            this.updateManager.showBadFileDialogEvent(
                    page, this.updateManager.installer.getDialog(), this.updateInfo, this.updateInfo.forced
            );
        }
        // A forced update keeps the dialog on screen after Next; any other update dismisses it.
        if (!updateInfo.forced) {
            page.dismissAlertView(this.updateManager.installer.getDialog());
        }
    }

    @Override
    public void onSkip() {
        if (file != null) { // 取消安装
            this.updateManager.cancelUpdateEvent(
                page, this.updateManager.installer.getDialog(), this.updateInfo.forced
            );
        } else {
            // With no file, Skip offers a retry and passes the network generation read from the
            // page context.
            this.updateManager.showRetryDialogEvent(
                page, this.updateManager.installer.getDialog(), this.updateInfo.forced, FeatureSwitch.getNetworkGeneration(page.getPageContext())
            );
        }
        // Skip dismisses the dialog whether or not the update is forced.
        page.dismissAlertView(this.updateManager.installer.getDialog());
    }
}
