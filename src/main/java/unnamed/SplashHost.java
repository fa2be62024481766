package unnamed;

/** The activity the splash is shown in: told once when the splash closes (0 timed out or none, 1 link opened, 2 skipped). */
public interface SplashHost {
    void onSplashClosed(int closeType);
}
