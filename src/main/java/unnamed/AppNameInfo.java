package unnamed;

/** The app an H5 page belongs to: its name and the page's title. */
public final class AppNameInfo {
    public final String appName;
    public final String title;

    public AppNameInfo(String appName, String title) {
        this.appName = appName;
        this.title = title;
    }
}
