/*
 * Singleton that finds HomeVApp subclasses through the ClassProvider returned by ServiceLocator2,
 * creates them when the application is created, and forwards lifecycle events to the modules that
 * report themselves enabled. loadModuleClasses has to run before dispatchApplicationCreate, and
 * that in turn fills modules. Until then, the other dispatch methods and AppContext's start and
 * stop notifications iterate an empty list. Outside the main process, only classes assignable to
 * MainProcessModule are created.
 */
package unnamed;

import android.app.Activity;
import android.os.SystemClock;

import java.util.List;
import java.util.Vector;

public final class ModuleManager {
    private static final String TAG = ModuleManager.class.getSimpleName();
    /**
     * 需要执行初始化的module
     */
    private Vector<Class<HomeVApp>> moduleClasses = new Vector<Class<HomeVApp>>();

    /**
     * 实例化的module
     */
    public Vector<HomeVApp> modules = new Vector<HomeVApp>();

    /**
     * 当前activity
     */
    public Activity currentActivity;

    private ModuleManager() {
    }

    /**
     * 颁发应用创建
     */
    public final void dispatchApplicationCreate() {

        boolean mainProcess = ProcessChecker.isMainProcess();

        StartupTrace.recordEvent("VAppManager-dispatchApplicationCreate");

        // Each class is handled on its own, so any Throwable from creating it or from its
        // callbacks skips only that class, and the loop goes on.
        for (Class clazz : this.moduleClasses) {
            try {
                if (mainProcess || MainProcessModule.class.isAssignableFrom(clazz)) {
                    HomeVApp vApp = (HomeVApp) clazz.newInstance();
                    long startTime = SystemClock.elapsedRealtime();
                    vApp.onApplicationCreate();
                    // This static hook runs once for each created module, not once in total.
                    HomeVApp.onApplicationCreated();
                    if (AppFlags.isEnabled) {
                        StartupTrace.recordEvent("VAppManager-" + clazz.getName());
                    }
                    // Disabled modules still receive onApplicationCreate but are dropped
                    // afterwards. Example: with three classes, one of which returns false, modules
                    // ends up holding two.
                    if (vApp.isEnabled()) {
                        this.modules.add(vApp);
                    }
                }
            } catch (Throwable e) {
                e.toString();
            }
        }
        StartupTrace.recordEvent("VAppManager-dispatchApplicationCreated");
    }

    /**
     * 颁发应用销毁
     */
    public final void dispatchApplicationDestroy() {
        for (HomeVApp module : this.modules) {
            long startTime = SystemClock.currentThreadTimeMillis();
            module.onApplicationDestroy();
        }
    }

    /**
     * Activity创建
     */
    public final void dispatchActivityCreate(Activity activity) {
        // Stored before the modules are called, so they can read it during the callback.
        this.currentActivity = activity;
        for (HomeVApp module : this.modules) {
            long startTime = SystemClock.currentThreadTimeMillis();
            // onActivityCreate is static, so this call binds to HomeVApp's own method whatever the
            // module's class is.
            module.onActivityCreate();
            if (AppFlags.isEnabled) {
                StartupTrace.recordEvent("VAppManager-dispatchOnActivityCreate:" + module.getClass().getName());
            }
        }
    }

    /**
     * Activity获取到权限之后的执行的回调
     */
    public final void dispatchActivityCreateWithPermission() {
        for (HomeVApp module : this.modules) {
            long startTime = SystemClock.currentThreadTimeMillis();
            module.onActivityCreateWithPermission();
            if (AppFlags.isEnabled) {
                StartupTrace.recordEvent("VAppManager-dispatchActivityOnCreateWithPermission:" + module.getClass().getName());
            }
        }
    }

    /**
     * Activity 恢复
     */
    public final void dispatchActivityResume() {
        for (HomeVApp module : this.modules) {
            long startTime = SystemClock.currentThreadTimeMillis();
            module.onActivityResume();
        }
    }

    /**
     * 加载处理类
     */
    public final void loadModuleClasses() {
        // A null list leaves moduleClasses unchanged. Each call appends again, so a repeated call
        // creates duplicate entries, and each duplicate is created as a separate module.
        List<Class> list = ServiceLocator2.locate(ClassProvider.class).getClasses();
        if (list != null) {
            for (Class clazz : list) {
                if (HomeVApp.class.isAssignableFrom(clazz)) {
                    moduleClasses.add(clazz);
                }
            }
        }
    }

    /**
     * The instance is built when this holder class is initialized, which happens on the first
     * getInstance call; class initialization makes that happen only once.
     */
    static final class InstanceHolder {
        private static ModuleManager instance;

        static {
            instance = new ModuleManager();
        }
    }

    public static ModuleManager getInstance() {
        return ModuleManager.InstanceHolder.instance;
    }
}
