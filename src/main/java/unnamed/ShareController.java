/*
 * Builds the state for one share panel from a PageParams bundle. It resets the shared callback
 * registry, registers the caller's finish callback, and registers a wrapper status callback that
 * shows a toast for some results and then forwards to statusCallback. It also builds a fixed list
 * of seven share items and marks as selected those whose type appears in the panel's button types.
 * The static helpers debounce clicks, copy typed content into ShareParams for a given share type,
 * and append a channel source parameter to matching URLs.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.minimap.common.R;

import java.util.ArrayList;

/*
 * 文 件 名:  ShareController.java
 */
public final class ShareController {

    /**
     * Static, so one debounce timestamp is shared by every controller.
     */
    public static long lastClickTime = 0L;
    public BasePage mShareConfig;
    public ArrayList<ShareItem> shareItems;
    public boolean isSharing = false;
    public Context context = CurrentActivityHolder.getCurrentContext();
    public PageParams shareData;
    public ShareParams shareParams;
    private ShareCallback shareCallback;
    private ArrayList<ShareItem> allItems;
    public ShareStatusCallback statusCallback;

    /**
     * Expects data to hold "shareData" as a ShareParams with a non-null panel, because its
     * buttonTypes are read below; null data throws IllegalArgumentException.
     */
    public ShareController(PageParams data) {
        shareData = data;
        if (shareData != null) {

            ShareParams sharedData = (ShareParams) shareData.getObject("shareData");
            ShareFinishCallback shareFinishCallback = (ShareFinishCallback) shareData.getObject("shareFinishCallback");
            ShareCallback shareCallback = (ShareCallback) shareData.getObject("shareCallback");
            ShareStatusCallback statusCallback = (ShareStatusCallback) shareData.getObject("shareStatusCallback");
            shareParams = sharedData;
            // Clearing first drops listeners left by earlier controllers, so only this
            // controller's callbacks hear the next result.
            ShareCallbackRegistry.getInstance().clear();
            ShareCallbackRegistry registry = ShareCallbackRegistry.getInstance();
            if (shareFinishCallback != null && !registry.shareTargets.contains(shareFinishCallback)) {
                registry.shareTargets.add(shareFinishCallback);
            }

            ShareStatusCallback shareResultCallback = new ShareStatusCallback() {
                @Override
                public final ShareContent getItem(int shareType) {
                    return null;
                }

                @Override
                public final void onProgress(int shareType, int result) {

                    // Result 0 means success and -1 means failure; any other value shows no toast
                    // but is still forwarded.
                    if (result == 0) {
                        //成功
                        if (shareType == 8 || shareType == 9 || shareType == 5) {
                            ToastHelper.showShort(context.getString(R.string.pubok));
                        }
                    } else if (result == -1) {
                        //失败
                        if (shareType == 8 || shareType == 9 || shareType == 5 || shareType == 3 || shareType == 4) {
                            ToastHelper.showShort(context.getString(R.string.puberr));
                        }
                    }
                    // The field is read when the call arrives, not captured here, so the value
                    // assigned at the end of the constructor, or any later one, is used.
                    if (ShareController.this.statusCallback != null) {
                        ShareController.this.statusCallback.onProgress(shareType, result);
                    }
                }
            };


            ShareCallbackRegistry.getInstance().addCallback(shareResultCallback);


            this.shareCallback = shareCallback;


            // The list order here is the display order returned by getSelectedItems; the last
            // argument is the share type matched against buttonTypes.
            if (allItems == null || allItems.size() <= 0) {
                allItems = new ArrayList<ShareItem>();
                allItems.add(new ShareItem(context.getString(R.string.share_dialog_car), R.drawable.bg_btn_share_car2, 2));
                allItems.add(new ShareItem(context.getString(R.string.share_dialog_wx), R.drawable.share_btn_wx, 3));
                allItems.add(new ShareItem(context.getString(R.string.share_dialog_wx_circle), R.drawable.share_btn_wx_circle, 4));
                allItems.add(new ShareItem(context.getString(R.string.share_dialog_lianjie), R.drawable.bg_btn_share_lianjie2, 6));
                allItems.add(new ShareItem(context.getString(R.string.share_dialog_dingding), R.drawable.share_btn_dingding, 11));
                allItems.add(new ShareItem(context.getString(R.string.share_dialog_car_other), R.drawable.bg_btn_share_car_other2, 10));
                allItems.add(new ShareItem(context.getString(R.string.share_dialog_gengduo), R.drawable.bg_btn_share_gengduo2, 7));
            }

            int[] defaultBtn = shareParams.panel.buttonTypes;
            selectItems(defaultBtn);
            this.statusCallback = statusCallback;
        } else {
            throw new IllegalArgumentException("empty data!");
        }
    }

    /**
     * Clears every flag, then sets those whose type is in pos. For example, pos {3, 6} selects
     * only the second and fourth items; duplicates and unknown types have no effect.
     */
    private void selectItems(int... pos) {
        for (ShareItem item : allItems) {
            item.selected = false;
        }
        for (ShareItem item : allItems) {
            for (int p : pos) {
                if (item.shareType == p) {
                    item.selected = true;
                }
            }
        }
    }

    /**
     * Returns a new list each call, in allItems order, holding only the items flagged by
     * selectItems.
     */
    public final ArrayList<ShareItem> getSelectedItems() {
        ArrayList<ShareItem> selected = new ArrayList<>();
        for (ShareItem item : allItems) {
            if (item.selected) {
                selected.add(item);
            }
        }
        return selected;
    }

    /**
     * Returns true when fewer than 1000 ms have passed since lastClickTime; if the clock reads
     * earlier than lastClickTime, that time is reset to now and false is returned.
     */
    public static boolean isFastClick() {
        boolean isFastClick = false;
        long currentTime = System.currentTimeMillis();
        long diff = currentTime - lastClickTime;

        if (diff < 0L) {
            lastClickTime = currentTime;
        } else if (diff < 1000L) {
            isFastClick = true;
        }

        return isFastClick;
    }


    /**
     * Only types 3, 4 and 11 write into sharedData; any other type leaves it unchanged. data must
     * be the content subtype that matches shareType.
     */
    public static void fillShareData(ShareParams sharedData, ShareContent data, int shareType) {
        switch (shareType) {
            case 3:
                try {
                    ShareContent.WechatContent miniProgramData = (ShareContent.WechatContent) data;
                    ShareParams.WechatFriendParams partner = new ShareParams.WechatFriendParams();
                    partner.title = miniProgramData.title;
                    partner.description = miniProgramData.description;
                    partner.webUrl = miniProgramData.webUrl;
                    partner.imageUrl = miniProgramData.imageUrl;
                    partner.miniProgramUserName = miniProgramData.miniProgramUserName;
                    partner.miniProgramPath = miniProgramData.miniProgramPath;
                    partner.thumbnail = miniProgramData.thumbnail;
                    partner.miniProgramPath = miniProgramData.miniProgramPath;
                    partner.miniProgramType = miniProgramData.miniProgramType;
                    partner.extra = miniProgramData.extra;
                    sharedData.wechatFriend = partner;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    throw new ClassCastException("please specify a valid type by sharetype!!!");
                }
                break;
            case 4:
                try {
                    ShareContent.WechatContent miniProgramData = (ShareContent.WechatContent) data;
                    ShareParams.WechatMomentsParams timeline = new ShareParams.WechatMomentsParams();
                    timeline.title = miniProgramData.title;
                    timeline.description = miniProgramData.description;
                    timeline.webUrl = miniProgramData.webUrl;
                    timeline.imageUrl = miniProgramData.imageUrl;
                    timeline.miniProgramUserName = miniProgramData.miniProgramUserName;
                    timeline.miniProgramPath = miniProgramData.miniProgramPath;
                    timeline.thumbnail = miniProgramData.thumbnail;
                    timeline.miniProgramPath = miniProgramData.miniProgramPath;
                    timeline.extra = miniProgramData.extra;
                    timeline.miniProgramType = miniProgramData.miniProgramType;
                    sharedData.wechatMoments = timeline;
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    throw new ClassCastException("please specify a valid type by sharetype!!!");
                }
                break;
            case 11:
                try {
                    // DingtalkShare.toShareInfo builds the result; the cast alone decides whether
                    // the catch below runs.
                    sharedData.dingtalk = DingtalkShare.toShareInfo((ShareContent.DingtalkContent) data);
                } catch (ClassCastException e) {
                    e.printStackTrace();
                    throw new ClassCastException("please specify a valid type by sharetype!!!");
                }
                break;
        }
    }

    /**
     * Changes only non-empty URLs that lack the token and contain the checked domain. Such a URL
     * gets "?" if it has none, then "&src=app_" and the device channel; every other input,
     * including null, is returned unchanged.
     */
    public static String appendSource(String shareUrl) {
        String token = "src=app_share";
        if (!TextUtils.isEmpty(shareUrl) && !shareUrl.contains(token) && shareUrl.contains("amap.com")) {
            StringBuilder sb = new StringBuilder();
            if (!shareUrl.contains("?")) {
                shareUrl = shareUrl + "?";
            }
            sb.append(shareUrl);
            sb.append("&");
            sb.append("src=app_");
            sb.append(DeviceInfo.getChannel());
            return sb.toString();
        }
        return shareUrl;

    }
}
