package unnamed;

/** Whether the app is in the background (set by AjxPageRouter.setAppInBackground). */
public final class AppState {
    public static boolean isAppInBackground;

    private AppState() {
    }
}
