/*
 * Presenter for NativeDownLoadPage that forwards the back key to the page.
 */
package unnamed;

import android.view.KeyEvent;

import com.valdevia.ajx3.upgrade.NativeDownLoadPage;

public final class DownloadPageKeyListener extends PagePresenter<NativeDownLoadPage>
{
    private NativeDownLoadPage downloadPage;
    public DownloadPageKeyListener(NativeDownLoadPage downLoadPage){
        super(downLoadPage);
        this.downloadPage = downLoadPage;
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event){
        // The back key first triggers handleBackPressed. The event still goes to super, and
        // super's result is returned, so the event is not consumed here.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            this.downloadPage.handleBackPressed();
        }
        return super.onKeyDown(keyCode , event);
    }
}
