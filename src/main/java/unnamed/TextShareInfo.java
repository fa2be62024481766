package unnamed;

/** What copy link (6) puts on the clipboard. */
public final class TextShareInfo {
    public String content;
    public boolean urlFlag;
}
