/*
 * Button listener that forwards a click, whichever button was pressed, to
 * UpdateManager.showRetryDialogEvent with the page, flag and int mode captured at construction.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

final class RetryDownloadListener implements DialogButtons.OnButtonClickListener {

    final UpdateManager updateManager;
    final Page page;
    final boolean flag;
    final int mode;

    RetryDownloadListener(UpdateManager updateManager, Page page, boolean flag, int mode) {
        this.updateManager = updateManager;
        this.page = page;
        this.flag = flag;
        this.mode = mode;
    }

    @Override
    public void onClick(AlertView alertView, int which) {
        this.updateManager.showRetryDialogEvent(this.page, alertView, this.flag, this.mode);
    }
}
