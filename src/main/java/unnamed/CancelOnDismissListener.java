/*
 * When the dialog is cancelled, cancels the task it was built with. A null task makes the cancel a
 * no-op, and the manager reference is only held.
 */
package unnamed;

import android.content.DialogInterface;

import com.autonavi.common.Callback;

final class CancelOnDismissListener implements DialogInterface.OnCancelListener {

    final UpdateManager updateManager;
    final Callback.Cancelable task;

    CancelOnDismissListener(UpdateManager updateManager, Callback.Cancelable task) {
        this.updateManager = updateManager;
        this.task = task;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (this.task != null) {
            this.task.cancel();
        }
    }
}
