package unnamed;

/** Opens the url a page's script hands over as an "appurl": a web address as an H5 page, any other through the app's scheme handling. */
public final class AppUrlHandler {
    private AppUrlHandler() {
    }

    public static void handleUrl(String url) {
        if (url == null) {
            return;
        }
        Page top = PageDialogManager.getCurrentPage();
        PageRouter router = CurrentPageHolder.getCurrentPage();
        if (top != null) {
            top.openUrl(url, null);
        } else if (router != null) {
            router.startUrl(url, null);
        }
    }
}
