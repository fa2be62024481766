/*
 * Copies share text to the system clipboard and reports the outcome through notifyResult: 0 with a
 * success toast, or -1 with a failure toast.
 */
package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.common.R;

/**
 * 复制链接分享实现
 */
public final class ClipboardShare extends BaseShare {
    public String content;
    private boolean copyOnly;
    private ClipboardManager clipboardManager;


    /**
     * copyOnly is stored but not read anywhere in this class.
     */
    public ClipboardShare(String content, boolean copyOnly) {
        this.content = content;
        this.copyOnly = copyOnly;
    }

    /**
     * Copies the argument rather than the content field; SharePresenter passes share.content here
     * directly, so the empty check in onContent is skipped on that path.
     */
    public void copyToClipboard(String content){
        // The clipboard service is looked up from the application once and cached for later calls
        // on the same instance.
        if (clipboardManager == null) {
            clipboardManager = (ClipboardManager) AMapAppGlobal.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        }
        if (clipboardManager == null) {
            reportCopyFailure();
            return;
        }
        // The clip gets a null label, so only the text is stored.
        ClipData clipData = ClipData.newPlainText(null, content);
        clipboardManager.setPrimaryClip(clipData);
        ToastHelper.showLongMessage(PageDialogManager.getAppContext().getString(R.string.copy_link_share_get_content_success));
        notifyResult(0);
    }

    private void reportCopyFailure() {
        ToastHelper.showLongMessage(PageDialogManager.getAppContext().getString(R.string.copy_link_share_get_content_failed));
        notifyResult(-1);
    }

    @Override
    public void onContent(String content) {
        // Both null and "" go to the failure path, so an empty clip is never written.
        if (TextUtils.isEmpty(content)) {
            reportCopyFailure();
        } else {
            copyToClipboard(content);
        }
    }

    @Override
    public int getChannelType() {
        return 6;
    }
}
