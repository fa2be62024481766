package unnamed;

/** One picture or video of a splash ad (SplashAdCache.parseAdInfo); the paths are those of its cached files. */
public final class AdItem {
    public final String adId;
    public String id;
    public String resUrl;
    public String resMd5;
    public String bgColor;
    public String bgUrl;
    public String bgMd5;
    public String link;
    public String resPath;
    public String bgPath;

    public AdItem(String adId) {
        this.adId = adId;
    }
}
