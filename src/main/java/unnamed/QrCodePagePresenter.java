package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.valdevia.ajx3.debugger.QrCodePage;

/** The debug QR page's presenter: sets the page's views up; its handler runs the decoded result (DecodeResultTask). */
public final class QrCodePagePresenter extends PagePresenter<QrCodePage> {
    public final Handler handler = new Handler(Looper.getMainLooper());

    public QrCodePagePresenter(QrCodePage page) {
        super(page);
    }

    @Override
    public void onCreate() {
        page.initViews();
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
    }

    public QrCodePage getPage() {
        return page;
    }
}
