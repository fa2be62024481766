/*
 * Handles a tap on one action sheet row by sending that row's TextView tag to the script callback,
 * then closing the dialog.
 */
package unnamed;

import android.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

public final class ActionSheetItemClickListener implements View.OnClickListener {
    final ChoiceDialogData owner;
    final JsFunctionCallback callback;
    final TextView textView;
    final AlertDialog dialog;

    public ActionSheetItemClickListener(ChoiceDialogData owner, JsFunctionCallback callback, TextView textView, AlertDialog dialog) {
        this.owner = owner;
        this.callback = callback;
        this.textView = textView;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        this.callback.callback(this.textView.getTag());
        // Set before dismiss so the dismiss listener finds selected true and does not also send -1
        // for the same dialog.
        this.owner.selected = true;
        this.dialog.dismiss();
    }
}
