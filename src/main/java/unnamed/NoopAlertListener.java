/*
 * Alert button listener whose click does nothing. It only holds the UpdateManager it was created
 * with.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

final class NoopAlertListener implements DialogButtons.OnButtonClickListener {

    final UpdateManager updateManager;

    NoopAlertListener(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onClick(AlertView alertView, int which) {
        // do nothing
    }
}
