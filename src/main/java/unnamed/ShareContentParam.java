package unnamed;

/** The text and the link of a share whose content ShareSource composes. */
public final class ShareContentParam {
    public String content;
    public String url;
}
