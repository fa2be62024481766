package blmpkg.com.blm.business.wing;

import com.amap.sctx.core.CoreConfig;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.server.aos.serverkey;
import com.blm.security.SGImp;
import com.valdevia.ajx3.modules.ModuleOrder;
import com.valdevia.ajx3.modules.ModuleOs;
import com.valdevia.app.MapApplication;

import unnamed.AlcLogConfig;
import unnamed.AlcLogManager;
import unnamed.AlcLogUploader;
import unnamed.AppContext;
import unnamed.AppEnvironment2;
import unnamed.CloudStrategy;
import unnamed.ModuleManager;
import unnamed.NullNetwork;
import unnamed.StartupTrace;
import unnamed.ToastHelper;

/** The app's Application (the manifest names it): sets the app-wide holders and observers going. */
public class WingApplication extends MapApplication {
    /** Set when the screen turns on or off (NaviConfig). */
    public static boolean startAPP;
    /** Set when a cold start shows the splash ad (SplashPresenter). */
    public static boolean isInColdAutoPageScreen;
    /** The request body cipher (RequestBuilder, XhrStringResponseHandler, HttpClient). */
    public static SGImp mSGImp = new SGImp();

    @Override
    public void onCreate() {
        super.onCreate();
        AMapAppGlobal.setApplication(this);
        AppEnvironment2.getInstance().application = this;
        AppEnvironment2.getInstance().context = this;
        registerActivityLifecycleCallbacks(new AppContext());
        AlcLogConfig alcConfig = new AlcLogConfig.ConfigHolder().config;
        AlcLogConfig.setRecordNetwork(alcConfig, new AlcLogUploader());
        AlcLogConfig.setNetwork(alcConfig, new NullNetwork());
        AlcLogManager.init(this, alcConfig, new CloudStrategy());
        ToastHelper.instance = new ToastHelper.ToastImpl(this);
        Ajx.getInstance().registerModule(ModuleOs.class);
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
