package unnamed;

/** The app's configuration (AppConfig), one for the process. */
public final class AppConfigHolder {
    private static final AppConfigHolder instance = new AppConfigHolder();
    public final AppConfig appConfig = new AppConfig();

    public static AppConfigHolder getInstance() {
        return instance;
    }
}
