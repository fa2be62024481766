/*
 * Clears the shared DebugSettings.dialog field when the dialog closes, so later null checks on
 * that field, such as in the JS debug switch, find no open dialog.
 */
package unnamed;

import android.content.DialogInterface;

final class DebugDialogDismissListener implements DialogInterface.OnDismissListener {
    DebugDialogDismissListener() {
    }

    @Override // android.content.DialogInterface.OnDismissListener
    public final void onDismiss(DialogInterface dialogInterface) {
        DebugSettings.dialog = null;
    }
}
