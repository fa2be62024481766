/*
 * Dismiss listener for the install prompt whose click does nothing, so closing the dialog fires no
 * update event. It only holds its prompt reference.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

final class EmptyDismissListener implements DialogButtons.OnButtonClickListener {

    final InstallPromptRunnable promptRunnable;

    EmptyDismissListener(InstallPromptRunnable promptRunnable) {
        this.promptRunnable = promptRunnable;
    }

    @Override
    public void onClick(AlertView alertView, int which) {
        // do nothing
    }
}
