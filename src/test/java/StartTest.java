import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.server.aos.serverkey;
import com.blm.activity.NewMapActivity;
import com.blm.activity.SplashActivity;
import com.henrik.keeplive.onepx.KeepLiveActivity;
import com.valdevia.account.AccountVApp;
import com.valdevia.activity.DataFreeLowActivity;
import com.valdevia.ajx3.Ajx3Application;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.pages.webivew.WebViewVApp;
import com.valdevia.share.ShareVApp;

import org.json.JSONObject;
import org.junit.Assume;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.NetworkInterface;
import java.util.Arrays;
import java.util.HashSet;

import blmpkg.com.blm.business.wing.WingApplication;
import unnamed.ActivityConfig;
import unnamed.AppContext;
import unnamed.AppEnvironment;
import unnamed.BatteryOptimizationHelper;
import unnamed.ClassProvider;
import unnamed.DataSource;
import unnamed.DeviceIdStore;
import unnamed.HomeVApp;
import unnamed.ModuleManager;
import unnamed.PageDialogManager;
import unnamed.PluginManager;
import unnamed.PreferenceService;
import unnamed.ServerConfigConstants;
import unnamed.ServiceLocator;
import unnamed.ServiceLocator2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The app's start and the jobs joined to it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();

    private Intent launcher() {
        return app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
    }

    /** Job 1: the launcher shows SplashActivity and ends with NewMapActivity on top, in the foreground. */
    @Test
    public void startEndsOnTheMapPage() throws Exception {
        // The manifest's launcher entry must point at the component ActivityConfig builds;
        // launching anything else would skip the splash.
        assertEquals(new ActivityConfig().createIntent(app).getComponent(), launcher().getComponent());
        Activity top = host.launch(launcher());
        assertTrue(app instanceof WingApplication);
        assertSame(app, AMapAppGlobal.getApplication());
        assertTrue(host.started.get(0).get() instanceof SplashActivity);
        assertTrue(top instanceof NewMapActivity);
        assertTrue(AppContext.isForeground());
        assertSame(top, AppContext.getCurrentActivity());
        assertSame(top, AMapAppGlobal.getTopActivity());
    }

    /** Job 1: each VApp whose isEnabled() is true is a module (HomeVApp is not). */
    @Test
    public void enabledVAppsAreModules() throws Exception {
        host.launch(launcher());
        HashSet<Class> modules = new HashSet<>();
        for (HomeVApp module : ModuleManager.getInstance().modules) modules.add(module.getClass());
        // A set, so order is not checked; HomeVApp must be absent.
        assertEquals(new HashSet<Class>(Arrays.asList(AccountVApp.class, Ajx3Application.class, WebViewVApp.class, ShareVApp.class)), modules);
    }

    /** Job 2: the table gives the five VApps in name order, a service per its kind, null when unmapped. */
    @Test
    public void serviceLookup() {
        ClassProvider provider = ServiceLocator2.locate(ClassProvider.class);
        assertEquals(Arrays.<Class>asList(AccountVApp.class, Ajx3Application.class, WebViewVApp.class, ShareVApp.class, HomeVApp.class),
                provider.getClasses());
        assertSame(provider, ServiceLocator2.locate(ClassProvider.class));
        ServiceLocator locator = ServiceLocator.ServiceLocatorHolder.getInstance();
        DataSource source = locator.getService(DataSource.class);
        assertTrue(source instanceof unnamed.DataSourceImpl);
        // Each lookup of DataSource makes a new object, unlike ClassProvider, which comes back the
        // same each time.
        assertNotSame(source, locator.getService(DataSource.class));
        // An unknown key gives null, not an empty collection.
        assertNull(PluginManager.getInstance().getPlugins("any"));
    }

    /** Job 3: when every activity stops each module gets onActivityStop(); when one starts, onActivityStart(). */
    @Test
    public void modulesFollowTheActivities() throws Exception {
        final StringBuilder calls = new StringBuilder();
        HomeVApp module = new HomeVApp() {
            @Override public void onActivityStop() { calls.append("stop;"); }
            @Override public void onActivityStart() { calls.append("start;"); }
        };
        ModuleManager.getInstance().modules.add(module);
        for (String name : new String[]{"wasStopped", "startedCount", "stoppedCount"}) { // as a new process has them; Robolectric keeps an earlier test's
            java.lang.reflect.Field state = AppContext.class.getDeclaredField(name);
            state.setAccessible(true);
            // Field.set rejects an Integer for a boolean field, so the value is boxed to match
            // each field's type.
            state.set(null, state.getType() == boolean.class ? false : 0);
        }
        try {
            host.launch(launcher());
            // Every started activity is paused and stopped, and "stop;" must appear exactly once:
            // modules hear the stop only after the last activity stops, not once per activity.
            for (ActivityController<? extends Activity> c : host.started) c.pause().stop();
            assertEquals("stop;", calls.toString());
            // Starting one activity again must be enough to bring back onActivityStart().
            host.started.get(1).start();
            // Only the last two calls are checked; the message shows the whole sequence on
            // failure.
            assertTrue(calls.toString(), calls.toString().endsWith("stop;start;"));
        } finally {
            // ModuleManager outlives this test, so the extra module is removed even when an
            // assertion fails.
            ModuleManager.getInstance().modules.remove(module);
        }
    }

    /** KeepLiveActivity's one-pixel window is not an activity of the app for AppContext. */
    @Test
    public void keepLiveActivityIsNotCurrent() throws Exception {
        Activity top = host.launch(launcher());
        Robolectric.buildActivity(KeepLiveActivity.class).setup();
        // Set up after the map page, KeepLiveActivity must still not become the current activity.
        assertSame(top, AppContext.getCurrentActivity());
    }

    /** Job 4: version from the package, the one-app parameters from the settings file, the MAC fallback. */
    @Test
    public void appEnvironment() throws Exception {
        assertEquals("4.80.0.25", AppEnvironment.getAppVersionName());
        assertEquals(48000025, AppEnvironment.getVersionCode());
        JSONObject params = AppEnvironment.buildOneAppParams();
        for (String key : new String[]{"eid", "eName", "appName", "scheme", "serverHost", "h5Host", "connectionHost", "env", "isDebug", "rid", "terminal", "OneAppParam"}) {
            assertTrue(key, params.has(key));
        }
        assertEquals(1, params.getInt("rid"));
        assertEquals(serverkey.getHostTravel(), params.getJSONObject("OneAppParam").getString("serverHost"));
        assertTrue(ServerConfigConstants.serverHost.startsWith("http://localhost"));
        // The fallback address is expected only where no wlan0 interface exists; a host that has
        // one skips this check rather than failing it.
        Assume.assumeTrue(NetworkInterface.getByName("wlan0") == null);
        assertEquals("02:00:00:00:00:00", AppEnvironment.getWlanMacAddress());
    }

    /** Job 5: with too little storage the launcher opens DataFreeLowActivity and not the map page. */
    @Test
    public void lowStorageStopsTheStart() throws Exception {
        BatteryOptimizationHelper guard = BatteryOptimizationHelper.getInstance(app);
        guard.lowSpace = true;
        try {
            assertTrue(host.launch(launcher()) instanceof DataFreeLowActivity);
            // No activity started along the way may be the map page, not just the last one.
            for (ActivityController<? extends Activity> c : host.started) assertFalse(c.get() instanceof NewMapActivity);
        } finally {
            // The flag sits on a singleton that later tests share, so it is cleared even on
            // failure.
            guard.lowSpace = false;
        }
    }

    /** Job 6: a VIEW intent of the app's scheme goes to NewMapActivity and reaches handleIntent. */
    @Test
    public void appSchemeIntentReachesTheMapPage() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(serverkey.getAppScheme() + "://route?id=7"));
        assertEquals(NewMapActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        NewMapActivity map = (NewMapActivity) host.launch(launcher());
        // The VIEW intent must go to the running map page, not to a new instance.
        assertSame(map, host.deliver(view));
        assertEquals(view.getData(), map.intentData.data);
    }

    /** Job 8: the start is logged once, with the first AJX page's show; each show is logged as a view of its page. */
    @Test
    public void appStartIsLoggedOncePerStart() throws Exception {
        NewMapActivity map = (NewMapActivity) host.launch(launcher());
        map.pageRouter.startPage(Ajx3Page.class, AjxTest.url("path://b/src/A.page.js"));
        PageDialogManager.getCurrentPage().openPage(Ajx3Page.class, AjxTest.url("path://b/src/B.page.js"));
        // Two AJX pages are shown, but the start is recorded only once.
        assertEquals(1, LocationServiceTest.alcRecords(app, "AppStart").size());
        int shows = 0;
        for (String record : LocationServiceTest.alcRecords(app, "AppViewScreen")) {
            // The record's "data" is a JSON string nested in the record, so it is parsed a second
            // time.
            if ("1".equals(new JSONObject(new JSONObject(record).getString("data")).getString("pgl"))) shows++;
        }
        assertEquals(2, shows);
    }

    /** Job 7: the device id is kept encoded in the PreferenceService store; an all-zero id reads as none. */
    @Test
    public void deviceIdStore() {
        PreferenceService prefs = ServiceLocator2.getService(PreferenceService.class);
        DeviceIdStore.saveDeviceId(app, "861234567890123", false);
        assertEquals("861234567890123", DeviceIdStore.readDeviceId(app, false));
        // The stored form is the encoded id, under a key built from getSdRoot() plus "_device_id".
        assertEquals(serverkey.amapEncode("861234567890123"),
                prefs.getSharedPreferences("SharedPreferences").getString(serverkey.getSdRoot() + "_device_id", null));
        DeviceIdStore.saveDeviceId(app, "000000000000000", false);
        assertEquals("", DeviceIdStore.readDeviceId(app, false));
    }
}
