/*
 * Cancel listener for the install prompt whose click does nothing, so cancelling fires no update
 * event. It only keeps its prompt reference.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

final class EmptyCancelListener implements DialogButtons.OnButtonClickListener {

    final InstallPromptRunnable promptRunnable;

    EmptyCancelListener(InstallPromptRunnable promptRunnable) {
        this.promptRunnable = promptRunnable;
    }

    @Override
    public void onClick(AlertView alertView, int which) {
        // do nothing
    }
}
