package unnamed;

/**
 * A button of the share panel (ShareLayer): its channel (2 car, 3 WeChat friends, 4 moments, 6 copy link, 7 more,
 * 10 other car, 11 DingTalk), whether the page asked for it, and how it shows.
 */
public final class ShareItem {
    public final int shareType;
    public boolean selected;
    public final Display display;

    public ShareItem(String title, int iconRes, int shareType) {
        this.shareType = shareType;
        this.display = new Display(iconRes, title);
    }

    public static final class Display {
        public final int iconRes;
        public final String title;

        Display(int iconRes, String title) {
            this.iconRes = iconRes;
            this.title = title;
        }
    }
}
