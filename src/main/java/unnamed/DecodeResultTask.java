package unnamed;

import android.content.Intent;
import android.net.Uri;

import com.autonavi.server.aos.serverkey;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.debugger.QrCodePage;

/**
 * The debug url the QR page read: the page closes and the url opens from the page below it, an AJX script
 * ("path://...") as an Ajx3Page, a url of the app's scheme through its scheme handlers, any other as a web page.
 */
public final class DecodeResultTask implements Runnable {
    private final QrCodePagePresenter presenter;
    private final String text;

    public DecodeResultTask(QrCodePagePresenter presenter, String text) {
        this.presenter = presenter;
        this.text = text;
    }

    @Override
    public void run() {
        QrCodePage page = presenter.getPage();
        page.finish();
        Page below = PageDialogManager.getCurrentPage();
        if (text.startsWith(serverkey.getAppScheme() + "://")) {
            CurrentActivityHolder.deliverIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(text)));
        } else if (below == null) {
            return;
        } else if (text.startsWith("path://")) {
            PageParams params = new PageParams();
            params.put("url", text);
            below.openPage(Ajx3Page.class, params);
        } else {
            below.openUrl(text, null);
        }
    }
}
