package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;

/** The share service (ShareSource, mapped in ClassMapper): a request opens the share panel over the current page. */
public final class ShareSourceImpl implements ShareSource {
    /** Sharing key is on unless its setting (SharedPreferences "share", defValue when unset) is "0" or "false". */
    @Override
    public boolean checkShare(String key, String defValue) {
        String value = AMapAppGlobal.getApplication().getSharedPreferences("share", Context.MODE_PRIVATE).getString(key, defValue);
        return !"0".equals(value) && !"false".equals(value);
    }

    /** The callback answers the channels' contents; when it is a ShareStatusCallback it hears their results too. */
    @Override
    public void requestShare(ShareRequestParam shareParam, ShareCallback callback) {
        PageParams params = new PageParams();
        params.put("shareData", shareParam.shareParams);
        params.put("shareCallback", callback);
        if (callback instanceof ShareStatusCallback) {
            params.put("shareStatusCallback", callback);
        }
        new SharePresenter(PageDialogManager.getCurrentPage()).onShareDataReady(params);
    }

    /** The text and the link (with the app's src, ShareController.appendSource) as one text. */
    @Override
    public String getShareContent(ShareContentParam shareParam) {
        String url = ShareController.appendSource(shareParam.url);
        return TextUtils.isEmpty(url) ? shareParam.content : TextUtils.isEmpty(shareParam.content) ? url : shareParam.content + " " + url;
    }
}
