package unnamed;

/** Page types a presenter declares (PagePresenterApi.getPageType). */
public final class PageDefine {
    public static final class Type {
        public static final int NORMAL = 1;
        /** A page drawn over the page below it, as a dialog. */
        public static final int TRANSPARENT = 2;
    }
}
