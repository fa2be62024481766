package unnamed;

/** What an H5 page (WebViewPage, param "h5_config") opens, and the app it belongs to. */
public final class H5Config {
    public String url;
    public AppNameInfo appNameInfo;

    public H5Config(String url) {
        this.url = url;
    }
}
