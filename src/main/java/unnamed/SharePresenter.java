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

    @Override
    public void onShareDataReady(PageParams params) {
        if (shareData == null) {
            shareData = new ShareController(params);
        }

        Context context = host.getContext();
        ArrayList<ShareChannel> items = shareData.getSelectedItems();
        if (shareData.pageParams == null) {
            throw new IllegalArgumentException("empty data!");
        }
        String title = ((ShareData) shareData.pageParams.getObject("shareData")).title;
        shareDialog = new ShareLayer(context, items, title, dialogCallback);
        host.showLayer(shareDialog);
    }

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
        public void onItemSelected(ShareChannel item) {
            boolean canShare = false;
            if (!ShareController.isRepeatedClick() && shareData.shareParams != null) {
                ShareController.lastShareTime = System.currentTimeMillis();
                if (shareData.items == null) {
                    shareData.items = shareData.getSelectedItems();
                }
                if (!NetworkUtils.isNetworkAvailable(AMapAppGlobal.getApplication())) {
                    ToastHelper.showShort(shareData.context.getString(R.string.share_network_error_tips));
                } else {
                    canShare = true;
                }
            }
            if (!canShare) {
                close();
                return;
            }
            if (shareData.shareListener != null) {
                shareData.shareListener.onShareStart(shareDialog);
            }
            if (shareData.statusCallback == null) {
                close();
                return;
            }

            FileShareInfo fileShareInfo = null;
            TextShareInfo textShareInfo = null;
            switch (item.type) {
                case 6:
                    textShareInfo = new TextShareInfo();
                    if (shareData.statusCallback != null) {
                        ShareItem.ImageItem netImageList = (ShareItem.ImageItem)shareData.statusCallback.getItem(5);
                        if (netImageList != null) {
                            textShareInfo.content = netImageList.url;
                            textShareInfo.urlFlag = netImageList.urlFlag;
                        } else {
                            ShareItem.TextItem shareText = (ShareItem.TextItem)shareData.statusCallback.getItem(3);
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
                        ShareItem.ImageItem netImageList = (ShareItem.ImageItem)shareData.statusCallback.getItem(5);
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
                            ShareItem.TextItem shareText = (ShareItem.TextItem)shareData.statusCallback.getItem(3);
                            if (shareText != null) {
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
                    if (!TextUtils.isEmpty(fileShareInfo.url)) {
                        fileShareInfo.url = ShareController.appendSource(fileShareInfo.url);
                    }
                    break;
                default:
                    ShareItem data = shareData.statusCallback.getItem(item.type);
                    if (data == null) {
                        ShareCallbackRegistry.getInstance().clear();
                        close();
                        return;
                    }
                    if (data != null && !TextUtils.isEmpty(data.url)) {
                        data.url = ShareController.appendSource(data.url);
                    }
                    ShareController.fillShareData(shareData.shareParams, data, item.type);
                    break;
            }

            switch (item.type) {
                case 3:
                    if (shareData.shareParams.type3Info != null) {
                        if (shareData.shareParams.type3Info.shareMode == 1){
                            ShareQueue.Holder.INSTANCE.share(shareData.shareParams.type3Info);
                        } else {
                            new ChannelShare(shareData.shareParams.type3Info).share();
                        }
                    } else {
                        ShareCallbackRegistry.getInstance().clear();
                    }
                    break;
                case 4:
                    if (shareData.shareParams.type4Info != null) {
                        if (shareData.shareParams.type4Info.shareMode == 1){
                            ShareQueue.Holder.INSTANCE.share(shareData.shareParams.type4Info);
                        } else {
                            new ChannelShare(shareData.shareParams.type4Info).share();
                        }
                    } else {
                        ShareCallbackRegistry.getInstance().clear();
                    }
                    break;
                case 11:
                    if (shareData.shareParams.dingTalkInfo != null) {
                        new DingtalkShare(shareData.shareParams.dingTalkInfo).shareToDingtalk();
                    } else {
                        ShareCallbackRegistry.getInstance().clear();
                    }
                    break;
                case 6:
                    if (textShareInfo != null && !TextUtils.isEmpty(textShareInfo.content)) {
                        ClipboardShare share = new ClipboardShare(textShareInfo.content, textShareInfo.urlFlag);
                        share.copyToClipboard(share.content);
                    } else {
                        ToastHelper.showLongMessage(PageDialogManager.getAppContext().getString(R.string.copy_link_share_get_content_failed));
                        ShareCallbackRegistry.getInstance().clear();
                    }
                    break;
                case 7:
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
                default:
                    ShareCallbackRegistry.getInstance().clear();
                    break;
            }

            if (shareData.statusCallback != null) {
                shareData.statusCallback.onStateChanged(item.type);
            }

            shareData.isSharing = true;
            close();
        }
    };

}
