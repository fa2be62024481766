/*
 * Button listener that forwards any click, whichever button was pressed, to
 * UpdateManager.showBadFileDialogEvent with the page, update info and flag captured at
 * construction.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

final class ConfirmInstallListener implements DialogButtons.OnButtonClickListener {

    final UpdateManager updateManager;
    final Page page;
    final UpdateInfo updateInfo;
    final boolean flag;

    ConfirmInstallListener(UpdateManager updateManager, Page page, UpdateInfo updateInfo, boolean flag) {
        this.updateManager = updateManager;
        this.page = page;
        this.updateInfo = updateInfo;
        this.flag = flag;
    }

    @Override
    public void onClick(AlertView alertView, int which) {
        this.updateManager.showBadFileDialogEvent(this.page, alertView, this.updateInfo, this.flag);
    }
}
