/*
 * Alert button listener whose click does nothing, whichever button is pressed. It only holds the
 * UpdateManager it was built with.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

final class NoopAlertListenerAlt implements DialogButtons.OnButtonClickListener {

    final UpdateManager updateManager;

    NoopAlertListenerAlt(UpdateManager updateManager) {
        this.updateManager = updateManager;
    }

    @Override
    public void onClick(AlertView alertView, int which) {
        // do nothing
    }
}
