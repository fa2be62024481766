/*
 * Positive-button listener for the install prompt. A click asks UpdateManager to show the install
 * step, passing the prompt's flag, exitApp and downloaded file along with the page captured when
 * the prompt was built.
 */
package unnamed;

import com.valdevia.widget.ui.AlertView;

final class InstallConfirmListener implements DialogButtons.OnButtonClickListener {

    final InstallPromptRunnable promptRunnable;
    final Page page;

    InstallConfirmListener(InstallPromptRunnable promptRunnable, Page page) {
        this.promptRunnable = promptRunnable;
        this.page = page;
    }

    @Override
    public void onClick(AlertView alertView, int which) {
        promptRunnable.updateManager.showInstallDialogEvent(page, alertView, promptRunnable.flag,
                promptRunnable.exitApp, promptRunnable.file);
    }
}
