/*
 * Lazily created singleton holding one public reference per module interface; the fields start
 * null and other code reads and sets them directly.
 */
package unnamed;

/**
 * 统一持有各模块接口的单例
 */

public class NaviFlowTracker {
    private static volatile NaviFlowTracker instance = null;
    public ActivityRegistry shareChannel;
    public AjxMapPageHandler shareEntry;
    public AjxNativeBridgeApi shareFeature;
    public JsBridgeModule jsBridge;
    public LocationModule locationListener;
    public ServiceModule serviceModule;
    public ConfigModule configModule;
    public LifecycleModule lifecycleListener;
    public ExtensionModule extensionModule;
    public GpsStatusProvider statusModule;
    public AppEventListener logModule;

    private NaviFlowTracker() {
    }

    /**
     * Double-checked locking on the class, where the volatile field makes a fully built instance
     * visible to other threads.
     */
    public static NaviFlowTracker getInstance() {
        if (instance == null) {
            synchronized (NaviFlowTracker.class) {
                if (instance == null) {
                    instance = new NaviFlowTracker();
                }
            }
        }
        return instance;
    }
}
