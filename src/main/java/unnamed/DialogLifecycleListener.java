/*
 * Callbacks for a dialog being shown or dismissed, each receiving the dialog through a weak
 * reference.
 */
package unnamed;

import android.app.Dialog;

import java.lang.ref.WeakReference;

public interface DialogLifecycleListener {

    void onDialogShown(WeakReference<? extends Dialog> dialog);

    void onDialogDismissed(WeakReference<? extends Dialog> dialog);

}
