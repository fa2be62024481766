/*
 * Base class for modules that ModuleManager creates by reflection and notifies of application and
 * activity events. Every hook does nothing by default, except that onApplicationCreate sets
 * initialized and onApplicationDestroy clears it. The hooks declared static can't be overridden,
 * so calls to them always reach this class. isEnabled returns false here, so ModuleManager only
 * keeps subclasses that override it.
 */
package unnamed;

import android.support.annotation.CallSuper;

import java.util.HashMap;
import java.util.Map;

import proguard.annotation.KeepImplementations;

@KeepImplementations
public class HomeVApp {

    private boolean initialized;

    private static Map<Class<? extends HomeVApp>, HomeVApp> instances = new HashMap<Class<? extends HomeVApp>, HomeVApp>();

    public static void onBackground() {
    }

    @CallSuper
    public static void onLowMemory() {
    }

    public static void onTrimMemory() {
    }

    public void onLaunch() {
    }

    public void onTaskRoot() {
    }

    public void onWindowFocus() {
    }

    public void onPreDestroy() {
    }

    public void onApplicationCreate() {
        initialized = true;
    }

    public static void onConfigChanged() {
    }

    @CallSuper
    public static void onApplicationCreated() {
    }

    public void onActivityStop() {
    }

    public void onActivityStart() {
    }

    @CallSuper
    public void onApplicationDestroy() {
        initialized = false;
    }

    public static void onActivityCreate() {
    }

    public static void onActivityCreateWithPermission() {
    }

    /**
     * A module is added to ModuleManager.modules, and so gets later events, only when this returns
     * true.
     */
    public boolean isEnabled() {
        return false;
    }

    public void onActivityResume() {
    }

    public static void onForeground() {
    }
}
