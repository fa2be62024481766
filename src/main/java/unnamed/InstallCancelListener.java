/*
 * Negative-button listener for the install prompt. A click reports a cancelled update to
 * UpdateManager, passing the prompt's exitApp and the page captured when the prompt was built.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

final class InstallCancelListener implements DialogButtons.OnButtonClickListener {

    final InstallPromptRunnable promptRunnable;
    final Page page;

    InstallCancelListener(InstallPromptRunnable promptRunnable, Page page) {
        this.promptRunnable = promptRunnable;
        this.page = page;
    }

    @Override
    public void onClick(AlertView alertView, int which) {
        promptRunnable.updateManager.cancelUpdateEvent(page, alertView, promptRunnable.exitApp);
    }
}
