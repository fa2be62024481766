/*
 * Forwards a list row click to the item listener in AlertParams, passing the controller's
 * AlertView and the row position as which.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

public final class AlertItemClickListener implements AdapterView.OnItemClickListener {
    final AlertController.AlertParams alertParams;
    final AlertController alertController;

    public AlertItemClickListener(AlertController.AlertParams alertParams, AlertController alertController) {
        this.alertParams = alertParams;
        this.alertController = alertController;

    }

    @Override
    public final void onItemClick(AdapterView listView, View view, int idx, long id) {
        // itemListener must be set before any click, or this throws NullPointerException.
        this.alertParams.itemListener.onClick(this.alertController.alertView, idx);

    }

}
