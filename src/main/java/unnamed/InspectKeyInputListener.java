/*
 * Handles a dialog's button click by logging the text typed into the given field under
 * InspectConstants.KEY.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

final class InspectKeyInputListener implements DialogInterface.OnClickListener {
    final EditText input;

    InspectKeyInputListener(EditText editText) {
        this.input = editText;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Clears the shared dialog reference first, because the dialog is closing, even if nothing
        // is logged.
        DebugSettings.dialog = null;
        String obj = this.input.getText().toString();
        // Empty input, for example "", is not logged.
        if (!TextUtils.isEmpty(obj)) {
            InspectLogger.logKeyValue(InspectConstants.KEY, obj);
        }
    }
}
