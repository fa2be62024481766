/*
 * Chooses how to show an update prompt, with forced fixed to true and silent to false. With no
 * guide pages, or when AmrUtils cannot confirm the guide images for the update's source, it shows
 * the default update dialog. Otherwise it shows the guide pages and passes no downloaded file.
 */
package unnamed;

public final class ShowDialogRunnable implements Runnable {

    final UpdateManager updateManager;
    final UpdateInfo updateInfo;
    final boolean forced;
    final boolean silent;

    public ShowDialogRunnable(UpdateManager updateManager, UpdateInfo updateInfo) {
        this.updateManager = updateManager;
        this.updateInfo = updateInfo;
        this.forced = true;
        this.silent = false;
    }

    @Override
    public void run() {
        if (this.updateInfo.pages.size() == 0) {
            this.updateManager.updateDialogDefault(this.updateInfo, this.forced, this.silent);
        } else {
            String guideImageSource = AmrUtils.getGuideImageSource(this.updateInfo.source);
            // If the image check fails, the default dialog is shown instead and the guide pages
            // are skipped.
            if (!AmrUtils.checkGuideImages(guideImageSource, this.updateInfo.pages)) {
                this.updateManager.updateDialogDefault(this.updateInfo, this.forced, this.silent);
                return;
            }
            this.updateManager.updateGuidePagers(this.updateInfo, this.silent, null);
        }
    }
}
