package unnamed;

import android.graphics.Bitmap;

/** What a channel shares, as the page's status callback hands it (ShareStatusCallback.getItem): the link, and per kind the rest. */
public class ShareContent {
    public String url;

    /** A WeChat share (3 friends, 4 moments): a web page, or to friends a mini-program card when miniProgramUserName is set. */
    public static class WechatContent extends ShareContent {
        public String title;
        public String description;
        public String webUrl;
        public String imageUrl;
        public String miniProgramUserName;
        public String miniProgramPath;
        public int miniProgramType;
        public Bitmap thumbnail;
        public String extra;
    }

    /** A DingTalk share (11): a web page with title, text and thumbnail. */
    public static class DingtalkContent extends ShareContent {
        public boolean urlFlag;
        public String content;
        public String title;
        public String thumbUrl;
        public Bitmap thumbImage;
        public String extra;
        public String attachment;
    }

    /** A link with text and an optional picture file (asked for as 5 by copy link and "more"). */
    public static final class ImageItem extends ShareContent {
        public boolean urlFlag;
        public String content;
        public String imagePath;
    }

    /** A link with text, or a file (asked for as 3 by copy link and "more" when there is no ImageItem). */
    public static final class TextItem extends ShareContent {
        public boolean urlFlag;
        public String content;
        public String filePath;
    }
}
