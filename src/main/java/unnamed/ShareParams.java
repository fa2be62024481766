package unnamed;

/** A page's share request (PageParams "shareData"): the panel's title and buttons, and what each channel sends. */
public final class ShareParams {
    public String title;
    public final Panel panel = new Panel();
    public WechatFriendParams wechatFriend;
    public WechatMomentsParams wechatMoments;
    public DingTalkInfo dingtalk;

    public static final class Panel {
        /** The channels (ShareItem.shareType) whose buttons show. */
        public int[] buttonTypes = new int[0];
    }

    /** shareMode 1: the thumbnail is fetched from imageUrl before the share goes out (ShareQueue). */
    public static class WechatParams extends ShareContent.WechatContent {
        public int shareMode;
    }

    public static final class WechatFriendParams extends WechatParams {
    }

    public static final class WechatMomentsParams extends WechatParams {
    }

    public static final class DingTalkInfo extends ShareContent.DingtalkContent {
    }
}
