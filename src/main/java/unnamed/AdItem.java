package unnamed;

/** One item of a splash ad: its resource and background (url, md5, cached path), colour and link. */
public final class AdItem {
    public final String adId;
    public String id;
    public String resUrl;
    public String resMd5;
    public String resPath;
    public String bgColor;
    public String bgUrl;
    public String bgMd5;
    public String bgPath;
    public String link;

    public AdItem(String adId) {
        this.adId = adId;
    }
}
