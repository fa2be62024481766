package blmpkg.com.blm.business.wing;

import android.content.Intent;
import android.content.SharedPreferences;

import com.amap.sctx.core.CoreConfig;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.utils.Logs;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ddshare.DDShareActivityUtil;
import com.autonavi.minimap.wxpay.WxPayEntryActivityUtil;
import com.autonavi.minimap.ajx3.widget.AjxViewSizeProvider;
import com.autonavi.server.aos.serverkey;
import com.blm.security.SGImp;
import com.tencent.tinker.lib.patch.UpgradePatch;
import com.tencent.tinker.lib.service.DefaultTinkerResultService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.tencent.tinker.lib.tinker.TinkerInstaller;
import com.tencent.tinker.loader.shareutil.ShareConstants;
import com.tencent.tinker.loader.shareutil.ShareIntentUtil;
import com.valdevia.ajx3.modules.ModuleIm;
import com.valdevia.ajx3.modules.ModuleLocalStorage;
import com.valdevia.ajx3.modules.ModuleOrder;
import com.valdevia.ajx3.modules.ModuleOs;
import com.valdevia.ajx3.ocr.Ajx3OcrScanView;
import com.valdevia.ajx3.views.Ajx3Barchart;
import com.valdevia.ajx3.views.Ajx3LoadingView;
import com.valdevia.ajx3.views.Ajx3WaveView;
import com.valdevia.ajx3.views.Ajx3WebView;
import com.valdevia.ajx3.views.SwitchView;
import com.valdevia.app.MapApplication;

import java.io.File;
import java.io.InputStream;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AimConfig;
import unnamed.Ajx3BundleDataManager;
import unnamed.Ajx3PageLifecycle;
import unnamed.AjxBundlePrefs;
import unnamed.AjxMapModule;
import unnamed.AjxNativeBridge;
import unnamed.AjxUpdater;
import unnamed.AlcLogConfig;
import unnamed.AlcLogManager;
import unnamed.AlcLogUploader;
import unnamed.AppContext;
import unnamed.AppEnvironment;
import unnamed.AppEnvironment2;
import unnamed.BarchartProperty;
import unnamed.BundleUpdateManager;
import unnamed.CloudStrategy;
import unnamed.DDShareEntryCallback;
import unnamed.DeviceIdStore;
import unnamed.DeviceInfo;
import unnamed.IMCallback;
import unnamed.IMException;
import unnamed.IMService;
import unnamed.ImLogger;
import unnamed.LoadingViewProperty;
import unnamed.ModuleManager;
import unnamed.NaviFlowTracker;
import unnamed.NetworkStatusConfig;
import unnamed.NullNetwork;
import unnamed.PageTracker;
import unnamed.PageTrackingListener;
import unnamed.PatchResultReporter;
import unnamed.PushInitializer;
import unnamed.SatelliteLocationAdapter;
import unnamed.StartupTrace;
import unnamed.SwitchProperty;
import unnamed.TinkerLogFormatter;
import unnamed.TinkerPatchHelper;
import unnamed.ToastHelper;
import unnamed.WxConfig;
import unnamed.WxPayEntryCallback;
import unnamed.ViewSizeProvider;
import unnamed.WaveViewProperty;
import unnamed.WebViewProperty;

/** The app's Application (the manifest names it): sets the app-wide holders and observers going. */
public class WingApplication extends MapApplication {
    /** Set when the screen turns on or off (NaviConfig). */
    public static boolean startAPP;
    /** Set when a cold start shows the splash ad (SplashPresenter). */
    public static boolean isInColdAutoPageScreen;
    /** The request body cipher (RequestBuilder, XhrStringResponseHandler, HttpClient). */
    public static SGImp mSGImp = new SGImp();

    /** Chat follows the driver: a saved login token ({"token", "uid"}) logs the uid in to IM, its removal logs out. */
    private final SharedPreferences.OnSharedPreferenceChangeListener imLogin = (prefs, key) -> {
        // Every change in this preferences file arrives here; only the login token decides the IM
        // session, and other keys are ignored.
        if (!"login_token_key".equals(key)) return;
        // A removed, unparseable or uid-less token all give "", which means log out.
        String uid = uidOf(prefs.getString(key, null));
        IMCallback result = new IMCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onError(IMException e) {
                // Failures are only logged, never retried; a failed logout also logs as "IM login
                // of " with an empty uid, since both share this callback.
                ImLogger.log("WingApplication", "IM login of " + uid + ": " + e, "e");
            }
        };
        if (uid.isEmpty()) IMService.getInstance().logout(result);
        else IMService.getInstance().login(uid, result);
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // The global holders are filled before anything else here runs, so no later step sees them
        // empty.
        AMapAppGlobal.setApplication(this);
        AppEnvironment2.getInstance().application = this;
        AppEnvironment2.getInstance().context = this;
        registerActivityLifecycleCallbacks(new AppContext());
        // Both network hooks go into the config before init hands it over.
        AlcLogConfig alcConfig = new AlcLogConfig.ConfigHolder().config;
        AlcLogConfig.setRecordNetwork(alcConfig, new AlcLogUploader());
        AlcLogConfig.setNetwork(alcConfig, new NullNetwork());
        AlcLogManager.init(this, alcConfig, new CloudStrategy());
        ToastHelper.instance = new ToastHelper.ToastImpl(this);
        NaviFlowTracker.getInstance().shareEntry = new AjxMapModule();
        NaviFlowTracker.getInstance().statusModule = new SatelliteLocationAdapter();
        Ajx.getInstance().registerModule(ModuleOs.class);
        // Throws, and so stops the app's start, when serverkey.properties cannot be read; a key
        // missing from it only leaves that value null.
        Properties settings = settings();
        WxConfig.appId = settings.getProperty("wxAppId");
        WxConfig.dingTalkAppId = settings.getProperty("dingTalkAppId");
        WxPayEntryActivityUtil.setImpl(new WxPayEntryCallback());
        DDShareActivityUtil.setImpl(new DDShareEntryCallback());
        DeviceIdStore.getDeviceId(this); // keeps the IMEI (with READ_PHONE_STATE) where DeviceInfo reads it
        // Must follow the DeviceIdStore call above, because imConfig reads the device id from
        // DeviceInfo.
        IMService.initialize(imConfig(settings));
        Ajx.getInstance().registerModule(ModuleIm.class);
        // The listener is a field because SharedPreferences holds its listeners weakly, so an
        // inline lambda could be collected and stop firing. Only later changes arrive, so a token
        // already saved at start logs nobody in here.
        getSharedPreferences("SharedPreferences", MODE_PRIVATE).registerOnSharedPreferenceChangeListener(imLogin);
        // The engine is set up and its views registered before the bundles are loaded into it.
        registerAjx();
        NaviFlowTracker.getInstance().shareFeature = new AjxNativeBridge();
        initAjxBundles();
        TinkerInstaller.setLogIml(new TinkerLogFormatter());
        if (!Tinker.isTinkerInstalled()) {
            // no TinkerApplication runs Tinker's loader before this one: its result is "no patch installed"
            Intent loaded = new Intent();
            ShareIntentUtil.setIntentReturnCode(loaded, ShareConstants.ERROR_LOAD_PATCH_INFO_NOT_EXIST);
            Tinker tinker = new Tinker.Builder(this).patchReporter(new PatchResultReporter(this)).build();
            Tinker.create(tinker);
            tinker.install(loaded, DefaultTinkerResultService.class, new UpgradePatch());
        }
        TinkerPatchHelper.commitTempVersion();
        NetworkStatusConfig.register();
        PushInitializer.createNotificationChannel(this);
        // this build has no vendor push channels: their keys are empty and their stand-ins register nothing
        PushInitializer.registerPush(this, "", "", "", "", "", "");
        CoreConfig.serverUrl = serverkey.getHostSctx();
        Ajx.getInstance().registerModule(ModuleOrder.class);
        ModuleManager.getInstance().loadModuleClasses();
        ModuleManager.getInstance().dispatchApplicationCreate();
        isLaunchStartApp = true;
        // Last, so the trace covers all of onCreate.
        StartupTrace.recordMainAppCreated();
    }

    /** The app's server settings (serverkey.properties). */
    private static Properties settings() {
        Properties p = new Properties();
        // A missing file gives a null stream, and load then throws NullPointerException, which the
        // catch turns into this message; try-with-resources skips closing a null. A malformed file
        // also ends here.
        try (InputStream in = WingApplication.class.getResourceAsStream("/serverkey.properties")) {
            p.load(in);
        } catch (Exception e) {
            throw new IllegalStateException("serverkey.properties is missing", e);
        }
        return p;
    }

    /** The AIM SDK's settings, from the app's server settings. */
    private static AimConfig imConfig(Properties p) {
        AimConfig config = new AimConfig();
        config.appKey = p.getProperty("imAppKey");
        config.deviceId = DeviceInfo.getDeviceId();
        config.extraAddress = p.getProperty("imDomain");
        config.mediaHost = p.getProperty("imMediaHost");
        config.fileUploadServerAddress = p.getProperty("imFileUploadServer");
        config.longLinkServerAddress = p.getProperty("imLongLinkServer");
        return config;
    }

    /** The driver's uid in a saved login token ("" when there is none). */
    private static String uidOf(String token) {
        try {
            // E.g. {"token":"t","uid":"42"} gives "42", {"uid":42} is coerced to "42", {} gives
            // "", and text that is not JSON gives "" through the catch.
            return token == null ? "" : new JSONObject(token).optString("uid");
        } catch (JSONException e) {
            return "";
        }
    }

    /** The app's AJX module, views (tag, view, property) and the views' default sizes, with the engine; AJX pages' shows are tracked. */
    private void registerAjx() {
        Ajx ajx = Ajx.getInstance();
        ajx.init(this);
        ajx.registerModule(ModuleLocalStorage.class);
        ajx.registerView("switch", SwitchView.class, SwitchProperty.class);
        ajx.registerView("loading", Ajx3LoadingView.class, LoadingViewProperty.class);
        ajx.registerView("wave", Ajx3WaveView.class, WaveViewProperty.class);
        ajx.registerView("webview", Ajx3WebView.class, WebViewProperty.class);
        ajx.registerView("barchart", Ajx3Barchart.class, BarchartProperty.class);
        ajx.registerView("ocrscan", Ajx3OcrScanView.class);
        AjxViewSizeProvider.provider = ViewSizeProvider.getInstance(this);
        Ajx3PageLifecycle.listener = new PageTrackingListener(PageTracker.getInstance());
    }

    /** The AJX bundles: their directories and updater, a new app version's base bundles, the engine loaded with them. */
    public void initAjxBundles() {
        Ajx3BundleDataManager bundles = Ajx3BundleDataManager.getInstance();
        bundles.context = this;
        bundles.getDiffDirPath();
        bundles.engineDir = new File(bundles.getAjxBaseDir());
        bundles.tempDir = new File(getCacheDir(), "ajx_temp");
        // One AjxUpdater serves as both the update manager and the engine loader.
        bundles.updateManager = bundles.engineLoader = new AjxUpdater(new BundleUpdateManager(this));
        // Only on the first start of a new app version. The version is saved after the asset
        // bundles are read, so if reading throws, the next start tries again.
        if (Ajx3BundleDataManager.isAppVersionChanged()) {
            bundles.loadAssetBundleInfo(this);
            AjxBundlePrefs.saveAppVersionCode(AppEnvironment.getVersionCode());
            AjxBundlePrefs.saveAppVersionName(AppEnvironment.getVersionName());
        }
        bundles.startEngineLoad(false, false, new Ajx3BundleDataManager.SwitchCallback() {
            @Override
            public void onSuccess2() {
                Logs.i("WingApplication", "AJX engine loaded");
            }

            @Override
            public void onError() {
                Logs.i("WingApplication", "AJX engine failed to load");
            }
        });
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, never on a production device, so
        // modules cannot count on this destroy dispatch.
        ModuleManager.getInstance().dispatchApplicationDestroy();
        super.onTerminate();
    }
}
