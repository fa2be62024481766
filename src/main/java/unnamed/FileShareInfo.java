package unnamed;

/** What "more" (7) sends: mode 1 a file (filePath), mode 2 text and link, 0 nothing. */
public final class FileShareInfo {
    public int mode;
    public String url;
    public String content;
    public String filePath;
    public boolean urlFlag;
}
