package unnamed;

/** Where ToastHelper takes its toast layout from: the launch config (ActivityConfig.getLayoutId). */
public final class ToastLayoutConfig {
    private static final ToastLayoutConfig INSTANCE = new ToastLayoutConfig();
    public ActivityRegistry layoutProvider = new ActivityConfig();

    public static ToastLayoutConfig getInstance() {
        return INSTANCE;
    }
}
