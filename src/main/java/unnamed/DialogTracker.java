/*
 * Process-wide singleton that fans dialog show and dismiss events out to a static list of
 * listeners, skipping null entries. ObservableDialog reports to it on every show and dismiss.
 */
package unnamed;

import android.app.Dialog;

import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.List;

public class DialogTracker implements DialogLifecycleListener {

    /**
     * volatile, together with the synchronized second check in getInstance, makes the lazy
     * creation happen once across threads.
     */
    private static volatile DialogTracker instance;
    private static List<DialogLifecycleListener> listeners;

    private DialogTracker() {
        // The static list is built by the private constructor, which getInstance runs once.
        listeners = new LinkedList<>();
    }

    public static DialogTracker getInstance() {
        if (instance == null) {
            synchronized (DialogTracker.class) {
                if (instance == null) {
                    instance = new DialogTracker();
                }
            }
        }

        return instance;
    }

    @Override
    public final void onDialogShown(WeakReference<? extends Dialog> dialog) {
        for (DialogLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onDialogShown(dialog);
            }
        }
    }

    @Override
    public final void onDialogDismissed(WeakReference<? extends Dialog> dialog) {
        for (DialogLifecycleListener listener : listeners) {
            if (listener != null) {
                listener.onDialogDismissed(dialog);
            }
        }
    }

}
