package unnamed;

/** Constants of the app's requests. */
public final class UrlConstants {
    /** The app's terminal code, the one the requests know (RequestBuilder). */
    private static final String TERMINAL = "3001";
    /** The AJX page of the login (LoginServiceImpl.openLoginPage). */
    public static final String LOGIN_URL = "path://amap_lifeservice/src/login/Login.page.js";

    private UrlConstants() {
    }

    public static String getTerminal() {
        return TERMINAL;
    }
}
