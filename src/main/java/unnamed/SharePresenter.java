/*
 * Shows the share layer for a page and sends the chosen item to a channel. onShareDataReady builds
 * a ShareController from the first params it gets, reads the title and shows a ShareLayer whose
 * listener is dialogCallback. When an item is picked, the listener checks for fast clicks and
 * network access. A first switch builds the channel data and a second switch dispatches to the
 * clipboard, file, DingTalk, WeChat or queue shares. It then notifies statusCallback, sets
 * isSharing and closes. close clears ShareCallbackRegistry only when no share has started.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.common.R;

import java.io.File;
import java.util.ArrayList;

public final class SharePresenter implements ShareDataListener {
    ShareController shareData;
    ShareLayer shareDialog;

    private Page host;

    public SharePresenter(Page host) {
        this.host = host;
    }

    /**
     * shareData is created only once, so later calls reuse the controller from the first params
     * and ignore new ones.
     */
    @Override
    public void onShareDataReady(PageParams params) {
        if (shareData == null) {
            shareData = new ShareController(params);
        }

        Context context = host.getContext();
        ArrayList<ShareItem> items = shareData.getSelectedItems();
        // The title is read from the "shareData" entry cast to ShareParams; a missing data object
        // fails fast instead of opening an empty dialog.
        if (shareData.shareData == null) {
            throw new IllegalArgumentException("empty data!");
        }
        String title = ((ShareParams) shareData.shareData.getObject("shareData")).title;
        shareDialog = new ShareLayer(context, items, title, dialogCallback);
        host.showLayer(shareDialog);
    }

    /**
     * Registered callbacks are kept once a share has started, since isSharing is set right before
     * close at the end of onItemSelected; cancelling before any share clears them.
     */
    public void close() {
        host.dismissLayer(shareDialog);

        if (!shareData.isSharing)
            ShareCallbackRegistry.getInstance().clear();
    }

    private ShareLayer.ShareLayerListener dialogCallback = new ShareLayer.ShareLayerListener() {
        @Override
        public void onCancel() {
            close();
        }

        @Override
        public void onItemSelected(ShareItem item) {
            boolean canShare = false;
            // lastClickTime is updated only when the click is accepted, so rejected clicks do not
            // extend the debounce window. A missing shareParams or fast click closes the dialog
            // silently.
            if (!ShareController.isFastClick() && shareData.shareParams != null) {
                ShareController.lastClickTime = System.currentTimeMillis();
                // shareItems is filled lazily from the selected items the first time an item is
                // picked.
                if (shareData.shareItems == null) {
                    shareData.shareItems = shareData.getSelectedItems();
                }
                // With no network a toast is shown and canShare stays false, so the dialog closes
                // below.
                if (!NetworkMonitor.isConnected(AMapAppGlobal.getApplication())) {
                    ToastHelper.showShort(shareData.context.getString(R.string.share_network_error_tips));
                } else {
                    canShare = true;
                }
            }
            if (!canShare) {
                close();
                return;
            }
            if (shareData.statusCallback == null) {
                close();
                return;
            }

            FileShareInfo fileShareInfo = null;
            TextShareInfo textShareInfo = null;
            // Prepares channel data. Cases 6 and 7 build their own info objects, while every other
            // type is filled into shareParams.
            switch (item.shareType) {
                case 6:
                    textShareInfo = new TextShareInfo();
                    if (shareData.statusCallback != null) {
                        // An image item from getItem(5) takes precedence over a text item from
                        // getItem(3); only the item's url is copied. For example, if getItem(5) is
                        // null and the text item's url is U, content becomes appendSource(U).
                        ShareContent.ImageItem netImageList = (ShareContent.ImageItem)shareData.statusCallback.getItem(5);
                        if (netImageList != null) {
                            textShareInfo.content = netImageList.url;
                            textShareInfo.urlFlag = netImageList.urlFlag;
                        } else {
                            ShareContent.TextItem shareText = (ShareContent.TextItem)shareData.statusCallback.getItem(3);
                            if (shareText != null) {
                                textShareInfo.content = shareText.url;
                                textShareInfo.urlFlag = shareText.urlFlag;
                            }
                        }
                    }
                    if (!TextUtils.isEmpty(textShareInfo.content)) {
                        textShareInfo.content = ShareController.appendSource(textShareInfo.content);
                    }
                    break;
                case 7:
                    fileShareInfo = new FileShareInfo();
                    if (shareData.statusCallback != null) {
                        ShareContent.ImageItem netImageList = (ShareContent.ImageItem)shareData.statusCallback.getItem(5);
                        // For an image, mode 1 carries a local file path and mode 2 a URL. A blank
                        // imagePath, or one whose file no longer exists, falls back to mode 2 with
                        // the remote url.
                        if (netImageList != null) {
                            if (TextUtils.isEmpty(netImageList.imagePath)) {
                                fileShareInfo.mode = 2;
                                fileShareInfo.url = netImageList.url;
                                fileShareInfo.content = netImageList.content;
                                fileShareInfo.urlFlag = netImageList.urlFlag;
                            } else {
                                boolean isSuccess = new File(netImageList.imagePath).exists();
                                if (isSuccess) {
                                    fileShareInfo.mode = 1;
                                    fileShareInfo.content = netImageList.content;
                                    fileShareInfo.filePath = netImageList.imagePath;
                                } else {
                                    fileShareInfo.mode = 2;
                                    fileShareInfo.url = netImageList.url;
                                    fileShareInfo.content = netImageList.content;
                                    fileShareInfo.urlFlag = netImageList.urlFlag;
                                }
                            }
                        } else {
                            ShareContent.TextItem shareText = (ShareContent.TextItem)shareData.statusCallback.getItem(3);
                            if (shareText != null) {
                                // A text item with a filePath uses mode 1 with only the path, and
                                // its content is not copied. When neither item exists, mode is
                                // left untouched here.
                                if (TextUtils.isEmpty(shareText.filePath)) {
                                    fileShareInfo.mode = 2;
                                    fileShareInfo.url = shareText.url;
                                    fileShareInfo.content = shareText.content;
                                    fileShareInfo.urlFlag = shareText.urlFlag;
                                } else {
                                    fileShareInfo.mode = 1;
                                    fileShareInfo.filePath = shareText.filePath;
                                }
                            }
                        }
                    }
                    // appendSource is applied only to a non-empty url, so a mode 1 share keeps a
                    // null url.
                    if (!TextUtils.isEmpty(fileShareInfo.url)) {
                        fileShareInfo.url = ShareController.appendSource(fileShareInfo.url);
                    }
                    break;
                default:
                    ShareContent data = shareData.statusCallback.getItem(item.shareType);
                    // Returning here skips onStateChanged and leaves isSharing unset, so this pick
                    // is not recorded as a started share.
                    if (data == null) {
                        ShareCallbackRegistry.getInstance().clear();
                        close();
                        return;
                    }
                    if (data != null && !TextUtils.isEmpty(data.url)) {
                        data.url = ShareController.appendSource(data.url);
                    }
                    // The prepared item is merged into shareParams under its type, and the second
                    // switch reads it back from there.
                    ShareController.fillShareData(shareData.shareParams, data, item.shareType);
                    break;
            }

            // Dispatches to a channel. When the data needed for a branch is missing, the registry
            // is cleared instead, because no result will come back.
            switch (item.shareType) {
                case 3:
                    if (shareData.shareParams.wechatFriend != null) {
                        // Shares with shareMode 1 go through the ShareQueue singleton, and every
                        // other mode uses a direct ChannelShare.
                        if (shareData.shareParams.wechatFriend.shareMode == 1){
                            ShareQueue.Holder.INSTANCE.share(shareData.shareParams.wechatFriend);
                        } else {
                            new ChannelShare(shareData.shareParams.wechatFriend).share();
                        }
                    } else {
                        ShareCallbackRegistry.getInstance().clear();
                    }
                    break;
                case 4:
                    if (shareData.shareParams.wechatMoments != null) {
                        if (shareData.shareParams.wechatMoments.shareMode == 1){
                            ShareQueue.Holder.INSTANCE.share(shareData.shareParams.wechatMoments);
                        } else {
                            new ChannelShare(shareData.shareParams.wechatMoments).share();
                        }
                    } else {
                        ShareCallbackRegistry.getInstance().clear();
                    }
                    break;
                // DingtalkShare reports its own failures through notifyResult, so nothing is
                // cleared here when shareToDingtalk bails out.
                case 11:
                    if (shareData.shareParams.dingtalk != null) {
                        new DingtalkShare(shareData.shareParams.dingtalk).shareToDingtalk();
                    } else {
                        ShareCallbackRegistry.getInstance().clear();
                    }
                    break;
                case 6:
                    if (textShareInfo != null && !TextUtils.isEmpty(textShareInfo.content)) {
                        // copyToClipboard is called directly, skipping onContent, so the non-empty
                        // check just above is the only guard on the text.
                        ClipboardShare share = new ClipboardShare(textShareInfo.content, textShareInfo.urlFlag);
                        share.copyToClipboard(share.content);
                    } else {
                        ToastHelper.showLongMessage(PageDialogManager.getAppContext().getString(R.string.copy_link_share_get_content_failed));
                        ShareCallbackRegistry.getInstance().clear();
                    }
                    break;
                case 7:
                    // Mode 0, or no mode set by the first switch, means there was nothing to
                    // share.
                    if (fileShareInfo == null || fileShareInfo.mode == 0) {
                        ShareCallbackRegistry.getInstance().clear();
                    } else {
                        // 去掉链接中的 gd_from 参数
                        if (!TextUtils.isEmpty(fileShareInfo.url)) {
                            fileShareInfo.url = fileShareInfo.url.replace("&gd_from=weibo", "");
                        }
                        new FileShare(fileShareInfo.filePath, fileShareInfo.content, fileShareInfo.url, fileShareInfo.urlFlag, fileShareInfo.mode).share();
                    }
                    break;
                // Any other type, including ones filled into shareParams above, has no channel
                // here and only clears the registry.
                default:
                    ShareCallbackRegistry.getInstance().clear();
                    break;
            }

            // The selected type is reported even when a branch above only cleared the registry.
            if (shareData.statusCallback != null) {
                shareData.statusCallback.onStateChanged(item.shareType);
            }

            // Setting isSharing before close keeps the registry callbacks alive for the channel
            // that is now running.
            shareData.isSharing = true;
            close();
        }
    };

}
