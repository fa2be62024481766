import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.content.FileProvider;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.amap.sctx.SCTXConfig;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.common.R;
import com.autonavi.minimap.util.MD5Util;
import com.autonavi.server.aos.serverkey;
import com.blm.activity.NewMapActivity;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.lib.tinker.Tinker;
import com.valdevia.app.update.NumberProgressBar;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import blmpkg.com.blm.business.wing.WingApplication;
import unnamed.Ajx3BundleDataManager;
import unnamed.AjxBundlePrefs;
import unnamed.AppEnvironment;
import unnamed.AppSettings;
import unnamed.BundleResultInfo;
import unnamed.BundleUpdateManager;
import unnamed.DownloadProgressDialog;
import unnamed.FeatureSwitch;
import unnamed.LoginService;
import unnamed.MultiBundleCache;
import unnamed.MultiCpManager;
import unnamed.PageDialogManager;
import unnamed.PreferenceStore;
import unnamed.ServiceLocator;
import unnamed.StorageUtils;
import unnamed.TinkerPatchHelper;
import unnamed.TinkerPatchUpdater;
import unnamed.VersionInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The update jobs from the app's start, against a local server the settings point at. */
@RunWith(RobolectricTestRunner.class)
public class UpdatesTest {
    /** A request the server saw. */
    static final class Seen {
        String path;
        String range;
        String body;
    }

    interface Route {
        void answer(HttpExchange ex) throws Exception;
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final BlockingQueue<Seen> seen = new LinkedBlockingQueue<>();
    private final List<String> loads = new CopyOnWriteArrayList<>();
    private HttpServer server;
    private String base;
    private Ajx3BundleDataManager bundles;

    private static Field field(Class<?> c, String name) throws ReflectiveOperationException {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f;
    }

    private static void setStatic(Class<?> c, String name, Object value) throws ReflectiveOperationException {
        field(c, name).set(null, value);
    }

    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> services() throws ReflectiveOperationException {
        Field f = ServiceLocator.class.getDeclaredField("instances");
        f.setAccessible(true);
        return (Map<Class<?>, Object>) f.get(ServiceLocator.ServiceLocatorHolder.getInstance());
    }

    @Before
    public void start() throws Exception {
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            Seen s = new Seen();
            s.path = ex.getRequestURI().getPath();
            s.range = ex.getRequestHeaders().getFirst("Range");
            s.body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            seen.add(s);
            Route r = routes.get(s.path);
            try {
                if (r == null) {
                    reply(ex, 404, "{}");
                } else {
                    r.answer(ex);
                }
            } catch (Exception e) {
                ex.close();
            }
        });
        server.start();
        base = "http://localhost:" + server.getAddress().getPort();
        serverkey.set("hostTravel", base);
        // a process starts with these singletons new; Robolectric keeps them between tests, so the start's join runs again
        setStatic(Ajx3BundleDataManager.class, "instance", null);
        setStatic(TinkerPatchUpdater.class, "instance", null);
        AppEnvironment.nativeUpdateCallback = new PreferenceStore(PreferenceStore.AppConfigKey.NativeTinkerUpdate);
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear(); // its roots: the directories of an earlier test's app
        ((WingApplication) app).initAjxBundles();
        bundles = Ajx3BundleDataManager.getInstance();
        bundles.loadCallback = new Ajx3BundleDataManager.LoadCallback() {
            @Override
            public void onFailed() {
                loads.add("failed");
            }

            @Override
            public void onSuccess() {
                loads.add("success");
            }
        };
    }

    @After
    public void stop() throws Exception {
        services().remove(LoginService.class);
        server.stop(0);
    }

    private static void reply(HttpExchange ex, int status, String body) throws IOException {
        byte[] out = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, out.length);
        ex.getResponseBody().write(out);
        ex.close();
    }

    private static Route bytes(byte[] data) {
        return ex -> {
            ex.sendResponseHeaders(200, data.length);
            ex.getResponseBody().write(data);
            ex.close();
        };
    }

    private static byte[] data(int size) {
        byte[] b = new byte[size];
        for (int i = 0; i < size; i++) b[i] = (byte) (i * 31);
        return b;
    }

    private static String md5(byte[] b) throws IOException {
        File f = File.createTempFile("md5", null);
        Files.write(f.toPath(), b);
        return MD5Util.getFileMD5(f);
    }

    private Seen next(String path) throws InterruptedException {
        for (Seen s; (s = seen.poll(10, TimeUnit.SECONDS)) != null; ) {
            if (s.path.equals(path)) return s;
        }
        throw new AssertionError("no request to " + path);
    }

    /** Runs the main looper until the condition holds. */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) return;
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private NewMapActivity launch() throws Exception {
        return (NewMapActivity) host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Button button(View v, String text) {
        if (v instanceof Button && text.equals(((Button) v).getText().toString()) && v.isShown()) return (Button) v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            Button b = button(((ViewGroup) v).getChildAt(i), text);
            if (b != null) return b;
        }
        return null;
    }

    /** The diff file the stored bundle info records for a bundle. */
    private static String diffOf(String name) throws Exception {
        org.json.JSONArray items = new JSONObject(AjxBundlePrefs.getBundleInfo()).getJSONArray("bundles");
        for (int i = 0; i < items.length(); i++) {
            if (name.equals(items.getJSONObject(i).getString("name"))) return items.getJSONObject(i).getString("diffFile");
        }
        return null;
    }

    private static String bundleAnswer(String file, String url, String md5) throws Exception {
        JSONObject bundle = new JSONObject().put("bundleName", "drv").put("fileName", file).put("url", url).put("md5", md5);
        return new JSONObject().put("code", 1).put("data", new JSONObject().put("groups",
            new org.json.JSONArray().put(new JSONObject().put("bundles", new org.json.JSONArray().put(bundle))))).toString();
    }

    /** Job 1: the start's bundle check posts the bundle versions; a download broken off goes on from its part. */
    @Test
    public void bundleCheckDownloadsTheDiffAndResumesABrokenDownload() throws Exception {
        byte[] diff = data(30000);
        routes.put("/api/v1/common/ajx/update/web", ex -> reply(ex, 200, bundleAnswer("drv_1.1.ajx", base + "/drv_1.1.ajx", md5(diff))));
        routes.put("/drv_1.1.ajx", ex -> {
            String range = ex.getRequestHeaders().getFirst("Range");
            if (range == null) {
                ex.sendResponseHeaders(200, diff.length);
                ex.getResponseBody().write(diff, 0, 10000);
                ex.close(); // broken off: the connection closes short of the length
                return;
            }
            int from = Integer.parseInt(range.substring(6, range.length() - 1));
            ex.sendResponseHeaders(206, diff.length - from);
            ex.getResponseBody().write(diff, from, diff.length - from);
            ex.close();
        });
        launch();
        JSONObject check = new JSONObject(next("/api/v1/common/ajx/update/web").body);
        assertEquals("1.0", check.getString("engine"));
        assertTrue(check.getJSONObject("packages").getJSONObject("drv").has("base"));
        await(() -> loads.contains("failed") && !bundles.updateManager.manager.singleLoaded);
        assertNull(next("/drv_1.1.ajx").range);

        bundles.loadCallback = new Ajx3BundleDataManager.LoadCallback() {
            @Override
            public void onFailed() {
                loads.add("failed again");
            }

            @Override
            public void onSuccess() {
                loads.add("success");
            }
        };
        bundles.checkUpgrade();
        await(() -> loads.contains("success") && AjxBundlePrefs.getBundleInfo().contains("drv_1.1.ajx"));
        String range = next("/drv_1.1.ajx").range;
        assertTrue(range, range.matches("bytes=[1-9]\\d*-"));
        assertEquals("drv_1.1.ajx", diffOf("drv"));
        assertEquals(md5(diff), MD5Util.getFileMD5(new File(bundles.diffDir, "drv/drv_1.1.ajx")));
    }

    private int engineBundles;

    /** The app downloads an engine bundle (bundleType 1) from the local server; answers what the download's listener heard. */
    private List<String> downloadEngineBundle(String name, String fileName, byte[] file) throws Exception {
        routes.put("/" + fileName, bytes(file));
        List<String> events = new CopyOnWriteArrayList<>();
        bundles.engineLoader.manager.listener = new BundleUpdateManager.UpdateListener() {
            @Override public void onAllFinished() { events.add("all"); }
            @Override public void onCancelled() { events.add("cancelled"); }
            @Override public void onFailed() { events.add("failed"); }
            @Override public void onSuccess() { events.add("success"); }
            @Override public void onProgress(long current, long max) { events.add("progress"); }
            @Override public void onStart() { events.add("start"); }
        };
        JSONObject bundle = new JSONObject().put("bundleName", name).put("fileName", fileName).put("url", base + "/" + fileName)
            .put("md5", md5(file)).put("size", file.length).put("bundleType", 1);
        BundleResultInfo info = new BundleResultInfo();
        bundles.engineLoader.parseBundleInfo(new JSONObject().put("groups", new org.json.JSONArray().put(new JSONObject()
            .put("totalSize", file.length).put("bundles", new org.json.JSONArray().put(bundle)))).toString(), info);
        assertEquals(1, info.needUpgrade);
        assertEquals(1, info.totalNumber);
        await(() -> events.contains("all"));
        return events;
    }

    /** The app downloads the next version of the engine bundle that holds the SaaS settings (const_app.json). */
    private void engineBundle(JSONObject constApp) throws Exception {
        ByteArrayOutputStream file = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(file)) {
            zip.putNextEntry(new ZipEntry("saas/const/const_app.json"));
            zip.write(constApp.toString().getBytes(StandardCharsets.UTF_8));
        }
        downloadEngineBundle("ajx_bundle_driver_resource", "ajx_bundle_driver_resource_" + ++engineBundles + ".ajx", file.toByteArray());
    }

    private String switchEngine() throws Exception {
        StringBuilder result = new StringBuilder();
        bundles.startEngineLoad(false, true, new Ajx3BundleDataManager.SwitchCallback() {
            @Override
            public void onSuccess2() {
                result.append("success");
            }

            @Override
            public void onError() {
                result.append("error");
            }
        });
        return result.toString();
    }

    /** Job 2: switching to the engine bundle the app downloaded loads it through the engine and keeps its SaaS settings. */
    @Test
    public void engineSwitchLoadsTheDownloadedBundleAndKeepsItsSaasSettings() throws Exception {
        engineBundle(new JSONObject().put("productId", "p7").put("tenantId", "ck").put("serverHost", base).put("netSignSalt", "s"));
        assertEquals("success", switchEngine());
        PreferenceStore saas = new PreferenceStore(PreferenceStore.StoreName.save_mult_cp);
        assertEquals("p7", saas.getString("productId", ""));
        assertEquals(base, saas.getString("serverHost", ""));
        assertEquals("p7", SCTXConfig.productId);
        assertEquals("p7", MultiCpManager.getInstance(app).productId);
        assertTrue(MultiBundleCache.getEngineSwitchState());
        assertEquals(AppSettings.serviceName, Ajx.getInstance().services.get(Ajx.getInstance().services.size() - 1)[0]);
    }

    private static void tarEntry(OutputStream out, String name, byte[] data) throws IOException {
        byte[] header = new byte[512];
        System.arraycopy(name.getBytes(StandardCharsets.UTF_8), 0, header, 0, name.length());
        byte[] size = String.format("%011o", data.length).getBytes(StandardCharsets.UTF_8);
        System.arraycopy(size, 0, header, 124, size.length);
        header[156] = '0';
        out.write(header);
        out.write(data);
        out.write(new byte[(512 - data.length % 512) % 512]);
    }

    /** Job 3: a scanned debug bundle (tar.gz) installs its two bundle files as patches. */
    @Test
    public void debugBundleInstallsItsFilesAsPatches() throws Exception {
        File tgz = new File(app.getCacheDir(), "scan/debug.tar.gz");
        tgz.getParentFile().mkdirs();
        try (OutputStream out = new GZIPOutputStream(new FileOutputStream(tgz))) {
            tarEntry(out, "bundle_info.json", ("{\"bundles\":[{\"name\":\"drv\",\"fileName\":\"drv_9.ajx\"},"
                + "{\"name\":\"order\",\"fileName\":\"order_9.ajx\"}]}").getBytes(StandardCharsets.UTF_8));
            tarEntry(out, "drv_9.ajx", data(700));
            tarEntry(out, "order_9.ajx", data(900));
            out.write(new byte[1024]);
        }
        assertEquals(java.util.Arrays.asList("drv_9.ajx", "order_9.ajx"), bundles.installBundles(tgz.getPath()));
        assertEquals(700, new File(bundles.diffDir, "drv/drv_9.ajx").length());
        assertEquals(900, new File(bundles.diffDir, "order/order_9.ajx").length());
        assertEquals("9", AjxFileInfo.getLoadedDiffAjxFileVersion("order"));
        assertEquals("order_9.ajx", diffOf("order"));
        assertFalse(tgz.exists());
    }

    /**
     * Job 4: a bundle's path in the assets; the app version change seen once (the start stores the new version), also
     * from an old version name of three parts; another engine load records each bundle once.
     */
    @Test
    public void bundlePathAndAppVersionChange() throws Exception {
        assertEquals("ajx_file_base/drv.ajx", bundles.getBundlePath("drv"));
        assertEquals("", bundles.getBundlePath("none"));
        assertFalse(Ajx3BundleDataManager.isAppVersionChanged());
        AjxBundlePrefs.saveAppVersionCode(47000001);
        assertTrue(Ajx3BundleDataManager.isAppVersionChanged());
        AjxBundlePrefs.getStore().putString("ajx_app_version", "4.80.1");
        assertTrue(Ajx3BundleDataManager.isAppVersionChanged());
        switchEngineFromAssets();
        org.json.JSONArray items = new JSONObject(AjxBundlePrefs.getBundleInfo()).getJSONArray("bundles");
        java.util.Set<String> names = new java.util.HashSet<>();
        for (int i = 0; i < items.length(); i++) assertTrue(names.add(items.getJSONObject(i).getString("name")));
    }

    private final CountDownLatch pageOpen = new CountDownLatch(1);
    private volatile boolean updateAnswered;

    private void offerUpdate(boolean forced, byte[] apk) throws Exception {
        JSONObject update = new JSONObject().put("url", base + "/app.apk").put("md5", md5(apk)).put("version", "4.81.0.1").put("forced", forced)
            .put("extras", new JSONObject().put("message", "新版本").put("links", new JSONObject().put("installText", "立即安装")));
        routes.put("/api/v1/common/app/update", ex -> {
            pageOpen.await(10, TimeUnit.SECONDS);
            reply(ex, 200, new JSONObject().put("code", 1).put("data", update).toString());
            updateAnswered = true;
        });
        routes.put("/app.apk", bytes(apk));
    }

    /** The map page with a page on its stack once the start's update check is on its way. */
    private AbstractBasePage mapWithPage() throws Exception {
        NewMapActivity map = launch();
        map.pageRouter.startPage(PagesTestPage.class, null);
        pageOpen.countDown();
        return (AbstractBasePage) PageDialogManager.getCurrentPage();
    }

    public static class PagesTestPage extends AbstractBasePage {
    }

    /**
     * Job 5: the start's update check offers the update, answered before any page is open: the prompt shows once one
     * is; taking it downloads the apk with progress and starts the installer.
     */
    @Test
    public void appUpdateDownloadsWithProgressAndStartsTheInstaller() throws Exception {
        byte[] apk = data(50000);
        offerUpdate(false, apk);
        pageOpen.countDown();
        NewMapActivity launched = launch();
        await(() -> updateAnswered);
        for (int i = 0; i < 50; i++) { // the answer reaches the main thread while no page is open
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
        launched.pageRouter.startPage(PagesTestPage.class, null);
        AbstractBasePage page = (AbstractBasePage) PageDialogManager.getCurrentPage();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        await(() -> button(page.getRootView(), "立即安装") != null);
        assertNotNull(button(page.getRootView(), app.getString(R.string.ignore)));
        button(page.getRootView(), "立即安装").performClick();
        Activity map = host.top();
        await(() -> shadowOf(map).peekNextStartedActivity() != null);
        Intent installer = shadowOf(map).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        assertEquals("application/vnd.android.package-archive", installer.getType());
        DownloadProgressDialog dialog = (DownloadProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(100, ((NumberProgressBar) dialog.findViewById(R.id.progress_bar_horizontal)).getProgress());
        assertFalse(dialog.isShowing());
        assertNull(button(page.getRootView(), "立即安装"));
    }

    /** Job 6: the start's patch query downloads the patch, marks it installing and Tinker's result commits its version. */
    @Test
    public void hotPatchIsDownloadedHandedToTinkerAndCommitted() throws Exception {
        byte[] patch = data(4000);
        routes.put("/api/v1/common/app/patch", ex -> reply(ex, 200, new JSONObject().put("data",
            new JSONObject().put("url", base + "/patch.apk").put("version", "1.2").put("md5", md5(patch))).toString()));
        routes.put("/patch.apk", bytes(patch));
        NewMapActivity map = launch();
        List<Intent> started = new ArrayList<>();
        await(() -> {
            for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) started.add(i);
            return started.stream().anyMatch(i -> TinkerPatchService.class.getName().equals(i.getComponent().getClassName()));
        });
        File apk = new File(map.getCacheDir(), "patch/1.2/patch_unsigned.apk");
        assertEquals(md5(patch), MD5Util.getFileMD5(apk));
        assertEquals(apk.getPath(), started.get(started.size() - 1).getStringExtra("patch_path_extra"));
        PreferenceStore tinker = new PreferenceStore(PreferenceStore.AppConfigKey.NativeTinkerUpdate);
        assertEquals("1.2", tinker.getString("SP_TINKER_TEMP_VERSION", ""));
        assertTrue(tinker.getBoolean("SP_TINKER_UPDATE_INSTALLING", false));
        assertEquals(AppEnvironment.getAppVersionName() + "_patch_0", TinkerPatchHelper.getVersion());

        // Tinker's patch service can't run a real patch here: its reporter hears the result as the service would tell it
        Tinker.with(app).getPatchReporter().onPatchResult(apk, true, 5);
        assertEquals("1.2", TinkerPatchHelper.getVersion());
        TinkerPatchHelper.commitTempVersion();
        assertEquals("1.2", tinker.getString("SP_TINKER_CURRENT_VERSION", ""));
        assertEquals("null", tinker.getString("SP_TINKER_TEMP_VERSION", ""));
    }

    private static LoginService login(String token) {
        return (LoginService) Proxy.newProxyInstance(LoginService.class.getClassLoader(), new Class<?>[]{LoginService.class},
            (proxy, method, args) -> "getLoginToken".equals(method.getName()) ? token : null);
    }

    /** Job 7: the start makes the push channel and registers; an engine load binds the device once logged in. */
    @Test
    public void pushChannelRegistrationAndDeviceBinding() throws Exception {
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("100000"));
        await(() -> PushServiceFactory.getCloudPushService().getDeviceId() != null);
        services().put(LoginService.class, login(""));
        switchEngineFromAssets();
        services().put(LoginService.class, login("tk"));
        switchEngineFromAssets();
        JSONObject bind = new JSONObject(next("/api/v1/common/notify/userbind").body);
        assertEquals(PushServiceFactory.getCloudPushService().getDeviceId(), bind.getString("deviceId"));
        assertEquals("ANDROID", bind.getString("deviceType"));
        Seen more = seen.poll(300, TimeUnit.MILLISECONDS);
        assertTrue(more == null || !more.path.endsWith("userbind"));
    }

    private void switchEngineFromAssets() {
        bundles.startEngineLoad(false, false, new Ajx3BundleDataManager.SwitchCallback() {
            @Override
            public void onSuccess2() {
            }

            @Override
            public void onError() {
            }
        });
    }

    /** Job 8: the network type on Wi-Fi, the carrier's name, the SDK versions. */
    @Test
    public void networkFactsAndSdkVersions() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
            ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        assertEquals(4, FeatureSwitch.getNetworkType(app));
        TelephonyManager tm = app.getSystemService(TelephonyManager.class);
        shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(tm).setNetworkOperator("46000");
        assertEquals("中国移动", FeatureSwitch.getCarrierName(app));
        JSONObject versions = new JSONObject(VersionInfo.getVersionInfo());
        assertEquals(SCTXConfig.getVersion(), versions.getString("SCTX"));
        assertTrue(versions.has("Map") && versions.has("Navi") && versions.has("Search"));
    }

    /** A diff whose md5 does not match fails the update and leaves the bundle as it was. */
    @Test
    public void wrongMd5FailsAndKeepsTheOldVersion() throws Exception {
        routes.put("/drv_2.ajx", bytes(data(2000)));
        bundles.updateManager.handleUpdateData(new JSONObject(bundleAnswer("drv_2.ajx", base + "/drv_2.ajx", md5(data(10)))).getString("data"));
        await(() -> loads.contains("failed"));
        assertEquals("", diffOf("drv"));
        assertEquals("", AjxFileInfo.getLoadedDiffAjxFileVersion("drv"));
        assertFalse(new File(bundles.diffDir, "drv/drv_2.ajx").exists());
    }

    /** The engine switch fails with no engine bundle, without a product id, and for another tenant's bundle. */
    @Test
    public void engineSwitchFailsWithoutProductIdOrForAnotherTenant() throws Exception {
        assertEquals("error", switchEngine()); // no engine bundle downloaded yet
        engineBundle(new JSONObject().put("tenantId", "ck"));
        assertEquals("error", switchEngine());
        assertEquals(-1, MultiBundleCache.getSwitchFlag());
        engineBundle(new JSONObject().put("productId", "p8").put("tenantId", "other"));
        assertEquals("error", switchEngine());
    }

    /** Clearing the bundles' diff directory clears the tenant's directory, not the app's other files. */
    @Test
    public void clearingTheDiffDirKeepsTheAppsOtherFiles() throws Exception {
        File other = new File(app.getFilesDir(), "keep.txt");
        Files.write(other.toPath(), data(3));
        File patch = new File(bundles.diffDir, "drv/drv_1.ajx");
        patch.getParentFile().mkdirs();
        Files.write(patch.toPath(), data(3));
        bundles.clearDiffDir();
        assertTrue(other.exists());
        assertFalse(patch.exists());
        assertEquals(new File(app.getFilesDir(), "ck"), bundles.diffDir);
    }

    /** The engine bundles' download reports each file's success, keeps its break info and records the engine bundles. */
    @Test
    public void engineBundleDownloadReportsSuccessAndKeepsBreakInfo() throws Exception {
        List<String> events = downloadEngineBundle("base", "base_1.ajx", data(5000));
        assertTrue(events.toString(), events.contains("success") && !events.contains("failed"));
        assertTrue(new File(bundles.getAjxBaseDir(), "base_1.ajx").isFile());
        assertTrue(MultiBundleCache.getCache().getString("ajx_base_bundle_breakInfo" + AppEnvironment.getAppVersionName(), "")
            .contains("\"state\":2"));
        assertTrue(StorageUtils.readFileText(bundles.getAjxBaseDir() + "/engineBundleInfo.json").contains("\"base\""));
    }

    /** Declining an update closes its prompt and keeps the app; declining a forced one leaves the app. */
    @Test
    public void decliningTheUpdate() throws Exception {
        offerUpdate(true, data(100));
        AbstractBasePage page = mapWithPage();
        String exit = app.getString(R.string.exit_application);
        await(() -> button(page.getRootView(), exit) != null);
        Activity map = host.top();
        button(page.getRootView(), exit).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(button(page.getRootView(), "立即安装"));
        assertTrue(map.isFinishing());
    }

    /** An update that brings guide pages shows them (with their pictures); their button downloads and installs it. */
    @Test
    public void updateWithGuidePagesShowsThemAndItsButtonInstalls() throws Exception {
        byte[] apk = data(3000);
        JSONObject update = new JSONObject().put("url", base + "/app.apk").put("md5", md5(apk)).put("version", "4.81.0.1")
            .put("pages", new org.json.JSONArray().put(new JSONObject().put("title", "T1").put("description", "D1").put("image", base + "/p1.png"))
                .put(new JSONObject().put("title", "T2").put("description", "D2").put("image", base + "/p2.png")));
        routes.put("/api/v1/common/app/update", ex -> {
            pageOpen.await(10, TimeUnit.SECONDS);
            reply(ex, 200, new JSONObject().put("code", 1).put("data", update).toString());
        });
        routes.put("/app.apk", bytes(apk));
        routes.put("/p1.png", bytes(data(10)));
        routes.put("/p2.png", bytes(data(10)));
        AbstractBasePage page = mapWithPage();
        String next = app.getString(R.string.guide_next);
        await(() -> button(page.getRootView(), next) != null);
        assertTrue(Host.texts(host.top()).containsAll(java.util.Arrays.asList("T1", "D1")));
        button(page.getRootView(), next).performClick();
        Activity map = host.top();
        await(() -> shadowOf(map).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(map).getNextStartedActivity().getType());
    }
}
