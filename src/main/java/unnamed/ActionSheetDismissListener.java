/*
 * Reports a dialog closed without a pick. On dismissal it sends -1 to the script callback, unless
 * the item click listener has already set the shared selected flag on the owner.
 */
package unnamed;

import android.content.DialogInterface;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

public final class ActionSheetDismissListener implements DialogInterface.OnDismissListener {
    final ChoiceDialogData owner;
    final JsFunctionCallback callback;

    public ActionSheetDismissListener(ChoiceDialogData owner, JsFunctionCallback callback) {
        this.owner = owner;
        this.callback = callback;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        if (!this.owner.selected && this.callback != null) {
            this.callback.callback(-1);
        }

    }
}
