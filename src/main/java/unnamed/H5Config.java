package unnamed;

/** How to open an H5 page: its url and the app it belongs to (a WebViewPage's "h5_config"). */
public final class H5Config {
    public final String url;
    public AppNameInfo appNameInfo;

    public H5Config(String url) {
        this.url = url;
    }
}
