package blmpkg.com.blm.business.wing;

import com.amap.sctx.core.CoreConfig;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.server.aos.serverkey;
import com.valdevia.ajx3.modules.ModuleOrder;
import com.valdevia.app.MapApplication;

import unnamed.AppContext;
import unnamed.AppEnvironment2;
import unnamed.ModuleManager;
import unnamed.StartupTrace;

/** The app's Application (the manifest names it): sets the app-wide holders and observers going. */
public class WingApplication extends MapApplication {
    /** Set when the screen turns on or off (NaviConfig). */
    public static boolean startAPP;
    /** Set when a cold start shows the splash ad (SplashPresenter). */
    public static boolean isInColdAutoPageScreen;

    @Override
    public void onCreate() {
        super.onCreate();
        AMapAppGlobal.setApplication(this);
        AppEnvironment2.getInstance().application = this;
        AppEnvironment2.getInstance().context = this;
        registerActivityLifecycleCallbacks(new AppContext());
        CoreConfig.serverUrl = serverkey.getHostSctx();
        Ajx.getInstance().registerModule(ModuleOrder.class);
        // ModuleManager.loadModuleClasses() and dispatchApplicationCreate() join here once ClassMapping builds (README)
        isLaunchStartApp = true;
        StartupTrace.recordMainAppCreated();
    }

    @Override
    public void onTerminate() {
        ModuleManager.getInstance().dispatchApplicationDestroy();
        super.onTerminate();
    }
}
