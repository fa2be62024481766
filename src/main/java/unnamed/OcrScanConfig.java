package unnamed;

/** The text scan an AJX page sets up (OcrScanViewProperty): its id, frame in pixels, type, count and switches. */
public final class OcrScanConfig {
    public String id;
    public int left;
    public int top;
    public int width;
    public int height;
    public int type;
    public int count;
    public boolean autoScan;
    public boolean hiddenMask;
}
