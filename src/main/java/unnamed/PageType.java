package unnamed;

/** Page types (PagePresenterApi.getPageType): a FINISHED page has closed itself and is not shown. */
public final class PageType {
    public static final class Value {
        public static final int DEFAULT = PageDefine.Type.NORMAL;
        public static final int FINISHED = -1;
    }

    public static final class Kind {
        /** The page's script sets its own type (Ajx3Page). */
        public static final int CUSTOM = 3;
    }
}
