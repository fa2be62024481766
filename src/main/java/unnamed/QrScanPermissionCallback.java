/*
 * Opens the QR code page from the page given at construction once PermissionHelper calls run.
 */
package unnamed;

import com.valdevia.ajx3.debugger.QrCodePage;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

final class QrScanPermissionCallback extends PermissionHelper.Callback {
    final DebugSettings settings;
    final AbstractBasePage page;

    QrScanPermissionCallback(DebugSettings debugSettings, AbstractBasePage abstractBasePage) {
        this.settings = debugSettings;
        this.page = abstractBasePage;
    }

    @Override
    protected final void run() {
        // The QR page starts with an empty PageParams.
        this.page.startPage(QrCodePage.class, new PageParams());
    }
}
