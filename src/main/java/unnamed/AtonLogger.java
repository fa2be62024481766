package unnamed;

/** The app's structured log: a facade over Analytics. */
public final class AtonLogger {
    private AtonLogger() {
    }

    public static void logEvent(String source, String action, String data) {
        Analytics.logEvent(source, action, data);
    }
}
