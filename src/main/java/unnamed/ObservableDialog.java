/*
 * Dialog that reports every show and dismiss to DialogTracker while still honouring a caller's own
 * show and dismiss listeners.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.lang.ref.WeakReference;

public class ObservableDialog extends Dialog {

    private OnShowListener showListener;
    private OnDismissListener dismissListener;

    public ObservableDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        // The internal listeners are installed through super, and the overrides below only store
        // the caller's listener, so setting a listener never displaces the tracker reporting. The
        // caller's listener runs first, then the tracker receives a fresh weak reference to this
        // dialog.
        super.setOnShowListener(dialog -> {
            if (showListener != null) showListener.onShow(dialog);
            DialogTracker.getInstance().onDialogShown(
                    new WeakReference<>(ObservableDialog.this));
        });
        super.setOnDismissListener(dialog -> {
            if (dismissListener != null) dismissListener.onDismiss(dialog);
            DialogTracker.getInstance().onDialogDismissed(
                    new WeakReference<>(ObservableDialog.this));
        });
    }

    @Override
    public void setOnShowListener(@Nullable OnShowListener listener) {
        // Passing null only removes the caller's listener; tracking continues.
        showListener = listener;
    }

    @Override
    public void setOnDismissListener(@Nullable OnDismissListener listener) {
        dismissListener = listener;
    }

}
