package unnamed;

/** What an H5 page (WebViewPage, param "h5_config") opens. */
public final class H5Config {
    public String url;

    public H5Config(String url) {
        this.url = url;
    }
}
