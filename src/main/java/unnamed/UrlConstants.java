package unnamed;

/** Constants of the app's requests. */
public final class UrlConstants {
    /** The app's terminal code, the one the requests know (RequestBuilder). */
    private static final String TERMINAL = "3001";

    private UrlConstants() {
    }

    public static String getTerminal() {
        return TERMINAL;
    }
}
