import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.TextView;

import com.amap.api.col._3nslsc.ny;
import com.amap.api.col._3nslsc.nz;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.AmapRouteActivity;
import com.amap.api.navi.MyNaviListener;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.PassengerRouteManager;
import com.amap.sctx.SCTXNaviViewOptions;
import com.amap.sctx.core.CoreConfig;
import com.amap.sctx.log.LogEvent;
import com.amap.sctx.log.LogManager;
import com.amap.sctx.log.OperationLog;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;
import com.autonavi.server.aos.serverkey;
import com.blm.activity.NewMapActivity;
import com.sun.net.httpserver.HttpServer;
import com.valdevia.ajx3.Ajx3Page;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RunnableScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import blmpkg.com.blm.business.sctx.NaviDeclarePage;
import unnamed.CurrentActivityHolder;
import unnamed.DayNightThemeManager;
import unnamed.DriverOrderNavigator;
import unnamed.LoginService;
import unnamed.NaviAjxListenerManager;
import unnamed.NaviConfig;
import unnamed.OrderStateListenerManager;
import unnamed.PageDialogManager;
import unnamed.PageParams;
import unnamed.PassengerOrderRoute;
import unnamed.PreferenceStore;
import unnamed.RouteOverlay;
import unnamed.ServiceLocator;
import unnamed.VoiceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order navigation from the app's start: the pages' "ajx.order" module opens the order E on NewMapActivity's
 * map; a local server stands for the backend (hostTravel) and the SCTX server (CoreConfig.serverUrl); the test plays
 * the navigation engine (its positions and prompts) and the user (clicks).
 */
@RunWith(RobolectricTestRunner.class)
public class NavigationTest {
    /**
     * The order every test opens: id A1 in state 35000, with pick-up at 39.9, 116.4 and the end at
     * 39.95, 116.45.
     */
    static final String E = "{\"orderId\":\"A1\",\"orderState\":35000,\"orderType\":1,\"serviceType\":1,\"offset\":{},"
            + "\"pickUpPos\":{\"lat\":39.9,\"lon\":116.4,\"icon\":\"p.png\"},\"endPos\":{\"lat\":39.95,\"lon\":116.45}}";
    /**
     * Panel settings for requestWithCallback. The bottom panel's slider icon is the slider.png
     * written in start().
     */
    static final String PANELS = "{\"bottom\":{\"id\":\"go\",\"msg\":\"滑动出发\",\"msgFontColor\":\"#FFFFFF\",\"bgColor\":\"#3D98FF\","
            + "\"sliderIcon\":\"slider.png\"},\"center\":{\"desc1\":\"去接乘客\",\"desc1FontColor\":\"#333333\",\"bgColor\":\"#FFFFFF\"}}";
    private final Application app = RuntimeEnvironment.getApplication();
    /** What the server saw: {path, body}; answers by path: {HTTP status, body}, else 200 {"code":0}. */
    private final BlockingQueue<String[]> seen = new LinkedBlockingQueue<>();
    private final Map<String, String[]> answers = new ConcurrentHashMap<>();
    /**
     * The first argument of every call the pages' listener receives, as a string, for example
     * {"callbackType":"onStopNavi"}.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private final JsFunctionCallback listener = args -> events.add(String.valueOf(args[0]));
    private HttpServer server;
    private NewMapActivity map;
    private IAjxContext page;

    @Before
    public void start() throws Exception {
        // LoginService is mapped to null in the locator before launch and removed again in stop().
        services().put(LoginService.class, null);
        // Port 0 picks a free port. Every request is recorded and answered from answers by path,
        // else with 200 {"code":0}.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            seen.add(new String[]{ex.getRequestURI().getPath(), new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)});
            String[] a = answers.getOrDefault(ex.getRequestURI().getPath(), new String[]{"200", "{\"code\":0}"});
            byte[] out = a[1].getBytes(StandardCharsets.UTF_8);
            // The body length is sent with the headers, so the bytes written must be exactly those
            // counted.
            ex.sendResponseHeaders(Integer.parseInt(a[0]), out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.start();
        String base = "http://localhost:" + server.getAddress().getPort();
        // Both backends point at this server: hostTravel at the root and the SCTX server under
        // /sctx, so the request path tells them apart.
        serverkey.set("hostTravel", base);
        CoreConfig.serverUrl = base + "/sctx";
        // The time sync answers code 1 by default. Tests that need a successful sync replace this
        // answer before open().
        answers.put("/sctx/tsapiLog/cc", new String[]{"200", "{\"code\":1}"});
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The permission is granted before launch, so LocationService starts with the map.
        map = (NewMapActivity) new Host().launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // the order page: an AJX page on the map page's stack, its script's context, and its bundle with the slider icon
        PageParams params = new PageParams();
        params.put("url", "path://b/src/p/O.page.js");
        map.pageRouter.startPage(Ajx3Page.class, params);
        page = ((Ajx3Page) PageDialogManager.getCurrentPage()).ajxView.getAjxContext();
        // The icon lies under files/base/b/src/p, the directory of the page's URL inside bundle b,
        // which AjxFileInfo names with files/base as its root.
        File bundle = new File(app.getFilesDir(), "base/b/src/p/slider.png");
        bundle.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(bundle)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AjxFileInfo.setCurrent(new AjxFileInfo(new File(app.getFilesDir(), "base").getPath(), null, "{\"bundles\":[{\"name\":\"b\",\"fileName\":\"b\"}]}"));
        // The listener is registered before any order opens, so events holds every callback of the
        // test.
        call("addCommonListener", listener);
        ShadowLooper.idleMainLooper();
    }

    @After
    public void stop() throws Exception {
        // Tear-down removes the order listener and the pages' listeners and leaves navigation
        // before destroying the engine and LocationService. The server stops last.
        OrderStateListenerManager.getInstance().removeOrderStateListener("A1");
        NaviAjxListenerManager.getInstance().commonListeners.clear();
        NaviAjxListenerManager.getInstance().setNaviState(false, null);
        AMapNavi.getInstance(app).destroy();
        LocationServiceTest.resetLocationService();
        services().remove(LoginService.class);
        server.stop(0);
    }

    @SuppressWarnings("unchecked")
    private static Map<Class<?>, Object> services() throws ReflectiveOperationException {
        Field f = ServiceLocator.class.getDeclaredField("instances");
        f.setAccessible(true);
        return (Map<Class<?>, Object>) f.get(ServiceLocator.ServiceLocatorHolder.getInstance());
    }

    private Object call(String method, Object... args) throws Exception {
        return Ajx.getInstance().invokeModuleMethod(page, "ajx.order", method, args);
    }

    /**
     * Opens order E through the module and returns the listener registered under A1. For a driver
     * order this must be a DriverOrderNavigator, or the cast fails.
     */
    private DriverOrderNavigator open() throws Exception {
        call("openDriverOrder", E);
        return (DriverOrderNavigator) OrderStateListenerManager.getInstance().getOrderStateListener("A1");
    }

    /** The engine's position (the app's own fix, as LocationService hands it on). */
    private void fix(double lat, double lon) {
        Location l = new Location("gps");
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(System.currentTimeMillis());
        AMapNavi.getInstance(app).setExtraGPSData(2, l);
    }

    /**
     * Checks up to 1000 times, idling the main looper and sleeping 10 ms between checks, about 10
     * s in all. The final assert reports a condition that is still false.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(condition.getAsBoolean());
    }

    /** The next request to the path (others skipped), within 10 s. */
    private JSONObject next(String path) throws Exception {
        // Requests to other paths are taken off the queue and are lost to later calls.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            String[] r = seen.poll(10, TimeUnit.MILLISECONDS);
            if (r != null && r[0].equals(path)) {
                return new JSONObject(r[1]);
            }
        }
        throw new AssertionError("no request to " + path);
    }

    /**
     * Asserts that no request reaches the path for ms milliseconds. Requests to other paths seen
     * meanwhile are consumed.
     */
    private void none(String path, long ms) throws Exception {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            String[] r = seen.poll(10, TimeUnit.MILLISECONDS);
            assertFalse("unexpected request to " + path, r != null && r[0].equals(path));
        }
    }

    /**
     * Idles first so that a toast posted to the main looper has been shown.
     */
    private static String toast() {
        ShadowLooper.idleMainLooper();
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private static DriverRouteManager sdk(DriverOrderNavigator navigator) {
        return navigator.routeManager.routeManager;
    }

    /**
     * The disclaimer is agreed beforehand, so requestWithCallback goes straight into navigation
     * instead of opening the disclaimer page.
     */
    private void startNavigation() throws Exception {
        DriverOrderNavigator.setNaviDeclareAgreed();
        call("requestWithCallback", "A1", PANELS, listener, listener, null);
        ShadowLooper.idleMainLooper();
    }

    /** Job 1: the order opens with its start and end markers and margins, the SDK's order in pick-up (1), the camera on car and pick-up. */
    @Test
    public void orderSession() throws Exception {
        // The car fix comes before open(), so the camera spans the car at 39.88, 116.38 and the
        // pick-up at 39.9, 116.4.
        fix(39.88, 116.38);
        DriverRouteManager sdk = sdk(open());
        assertEquals("A1", sdk.orderProperty.getOrderId());
        assertEquals(new LatLng(39.9, 116.4), sdk.getStartPointMarker().getPosition());
        assertEquals(new LatLng(39.95, 116.45), sdk.getEndPointMarker().getPosition());
        // Order state 35000 gives SDK state 1, pick-up.
        assertEquals(1, sdk.orderState);
        CameraUpdate camera = map.mapStyleApplier.naviView.getMap().lastCameraUpdate;
        assertEquals(new LatLng(39.88, 116.38), camera.bounds.southwest);
        assertEquals(new LatLng(39.9, 116.4), camera.bounds.northeast);
        assertEquals(Arrays.asList(100, 100, 400, 850), Arrays.asList(sdk.options.getMarginLeft(), sdk.options.getMarginRight(),
                sdk.options.getMarginTop(), sdk.options.getMarginBottom()));
    }

    /** Job 2 (and 5's seven days): 55000/65000/75000 set the SDK state 2/3/4; 75000 resends the pending routes but drops old ones. */
    @Test
    public void stateMachineAndPendingRoutes() throws Exception {
        DriverRouteManager sdk = sdk(open());
        long now = System.currentTimeMillis();
        // Stored routes live under "orderId##state". A9 is fresh, while A8 is eight days old (8 ×
        // 86400000 ms), past the seven-day limit.
        NaviConfig.getInstance().saveStoredValue("A9##35000", new JSONObject().put("orderId", "A9").put("orderState", 35000).put("navigationTime", now).toString());
        NaviConfig.getInstance().saveStoredValue("A8##35000", new JSONObject().put("orderId", "A8").put("orderState", 35000).put("navigationTime", now - 8 * 86400000L).toString());
        int[] states = {55000, 2, 65000, 3, 75000, 4};
        for (int i = 0; i < states.length; i += 2) {
            call("updateOrderInfo", "A1", new JSONObject().put("orderId", "A1").put("orderState", states[i]).toString());
            assertEquals(states[i + 1], sdk.orderState);
        }
        // A1's own route may be sent too, so requests are read until A9's arrives.
        List<String> resent = new ArrayList<>();
        while (!resent.contains("A9")) resent.add(next("/open_sdk_route/navipath").getString("orderId"));
        assertFalse(resent.contains("A8"));
        // A resent route is deleted once sent. The old one is deleted without being sent.
        await(() -> !NaviConfig.getInstance().orderStore.prefs.contains("A9##35000"));
        assertFalse(NaviConfig.getInstance().orderStore.prefs.contains("A8##35000"));
    }

    /** Job 3: the disclaimer first (false), agreed (stored, true), the panels, navigation and its page; back leaves it (onStopNavi). */
    @Test
    public void startAndLeaveNavigation() throws Exception {
        open();
        List<Object> declared = new ArrayList<>();
        String naviPage = "{\"path\":\"./navi.page.js\",\"param\":\"p\"}";
        // The callback gets false while the disclaimer is not agreed, and the disclaimer page
        // opens instead of navigation.
        call("requestWithCallback", "A1", PANELS, listener, (JsFunctionCallback) args -> declared.add(args[0]), naviPage);
        assertEquals(Collections.singletonList((Object) false), declared);
        NaviDeclarePage disclaimer = (NaviDeclarePage) PageDialogManager.getCurrentPage();
        // Agreeing stores the choice, reports true and goes on into navigation with the panels and
        // the page from naviPage.
        disclaimer.findViewById(R.id.navi_declare_agree).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Arrays.asList((Object) false, true), declared);
        assertTrue(new PreferenceStore("agree_navi_declare_info").getBoolean("agree_navi_declare", false));
        assertNotNull(map.panels[0]);
        assertNotNull(map.panels[1]);
        assertEquals(1, map.mapStyleApplier.naviView.getCurrentViewMode());
        assertTrue(NaviAjxListenerManager.getInstance().enabled);
        assertEquals("path://b/src/p/navi.page.js", ((Ajx3Page) PageDialogManager.getCurrentPage()).getUrl());
        // Once agreed, a second request reports true at once.
        call("requestWithCallback", "A1", PANELS, listener, (JsFunctionCallback) args -> declared.add(args[0]), naviPage);
        assertEquals(true, declared.get(2));

        map.mapStyleApplier.naviView.backButton.performClick();
        ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
        assertEquals(0, map.mapStyleApplier.naviView.getCurrentViewMode());
        assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(map.panels));
        assertTrue(events.contains("{\"callbackType\":\"onStopNavi\"}"));
        assertFalse(NaviAjxListenerManager.getInstance().enabled);
        // After leaving, a request with empty panel settings still starts navigation, but with no
        // panels.
        call("requestWithCallback", "A1", "", listener, listener, null); // a page without panel settings
        ShadowLooper.idleMainLooper();
        assertEquals(1, map.mapStyleApplier.naviView.getCurrentViewMode());
        assertEquals(Arrays.asList(null, null, null, null), Arrays.asList(map.panels));
    }

    /** Job 4: the first prompt is spoken with "开始导航,"; with the quiet setting (playsound 3) nothing is. */
    @Test
    public void voicePrompts() throws Exception {
        open();
        call("setVisible2", "A1", true);
        Field f = VoiceManager.class.getDeclaredField("tts");
        f.setAccessible(true);
        TextToSpeech tts = (TextToSpeech) f.get(VoiceManager.getInstance());
        // The init success is reported by hand before any prompt is sent.
        shadowOf(tts).getOnInitListener().onInit(TextToSpeech.SUCCESS);
        // With playsound 1 prompts are spoken, and the first one is prefixed with "开始导航,".
        NaviConfig.getInstance().backupStore.putString("playsound", "1");
        for (MyNaviListener l : AMapNavi.getInstance(app).listeners) l.onGetNavigationText("前方200米左转");
        assertEquals("开始导航,前方200米左转", shadowOf(tts).getLastSpokenText());
        shadowOf(tts).clearLastSpokenText();
        // With playsound 3 no prompt is spoken at all.
        NaviConfig.getInstance().backupStore.putString("playsound", "3");
        for (MyNaviListener l : AMapNavi.getInstance(app).listeners) l.onGetNavigationText("前方100米右转");
        assertNull(shadowOf(tts).getLastSpokenText());
        // playsound goes back to 1 so the stored setting does not silence later tests.
        NaviConfig.getInstance().backupStore.putString("playsound", "1");
    }

    /** Job 5: a route of 5+ points in 35000 goes to the route endpoint once; a non-200 answer is retried after 30 s; 200 clears it. */
    @Test
    public void routeUpload() throws Exception {
        // The route endpoint fails first with 500, so the route is kept for a retry.
        answers.put("/open_sdk_route/navipath", new String[]{"500", "{}"});
        fix(39.88, 116.38);
        DriverOrderNavigator navigator = open();
        JSONObject sent = next("/open_sdk_route/navipath");
        assertEquals("A1", sent.getString("orderId"));
        assertEquals(35000, sent.getInt("orderState"));
        // routePath is "lon,lat" points joined by ';', starting at the car: the fix 39.88, 116.38
        // gives "116.38,39.88".
        String[] path = sent.getString("routePath").split(";");
        assertTrue(path.length >= 5);
        assertEquals("116.38,39.88", path[0]);
        // The failed upload stays stored under A1##35000 with retry 1.
        await(() -> NaviConfig.getInstance().orderStore.getString("A1##35000", "").contains("\"retry\":1"));
        answers.put("/open_sdk_route/navipath", new String[]{"200", "{}"});
        // With the answer now 200, the route is recalculated and the looper is advanced by the 30
        // s retry delay. The next upload succeeds and deletes the stored route.
        sdk(navigator).reCalculateRoute();
        ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
        assertEquals("A1", next("/open_sdk_route/navipath").getString("orderId"));
        await(() -> !NaviConfig.getInstance().orderStore.prefs.contains("A1##35000"));
        // The route is sent once only: no further upload follows the success within 300 ms.
        none("/open_sdk_route/navipath", 300);
    }

    /** Job 6: with no network the driver is told; when it returns the route is calculated again. */
    @Test
    public void networkLoss() throws Exception {
        open();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network reads as no network when the connectivity broadcast arrives.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("网络异常，请稍后重试", toast());
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertEquals("正在重新规划路线", toast());
    }

    /** Job 7: night applies map mode 13 and stores viewMode 3 with the night colours (the choices readable); the radios store their settings; 8 s idle closes it. */
    @Test
    public void settingsPanelAndTheme() throws Exception {
        open();
        startNavigation();
        map.mapStyleApplier.naviView.settingButton.performClick();
        View panel = map.panels[2];
        // Night mode applies the night map mode, map type 3 and the night background colour of the
        // panel.
        panel.findViewById(R.id.nightmode_select_night).performClick();
        assertEquals(SCTXNaviViewOptions.NaviViewMapMode.NEIGHT, map.mapStyleApplier.naviView.options.naviViewMapMode);
        assertEquals(3, map.mapStyleApplier.naviView.getMap().getMapType());
        assertEquals(app.getColor(R.color.c_33), ((ColorDrawable) panel.findViewById(R.id.top_layout).getBackground()).getColor());
        // the chosen mode stands out from the panel, and a checked radio's text from its fill
        TextView night = panel.findViewById(R.id.nightmode_select_night), checked = panel.findViewById(R.id.rly_btn_left);
        assertNotEquals(app.getColor(R.color.c_32), ((GradientDrawable) night.getBackground()).getColor().getDefaultColor());
        assertNotEquals(checked.getCurrentTextColor(), ((GradientDrawable) checked.getBackground().getCurrent()).getColor().getDefaultColor());
        // After these clicks the stored settings read viewMode 3, playsound 3, caption 2 and
        // autochange 1.
        panel.findViewById(R.id.rly_btn_right).performClick();
        panel.findViewById(R.id.navi_2d_north_radio_btn).performClick();
        panel.findViewById(R.id.auto_change).performClick();
        PreferenceStore settings = NaviConfig.getInstance().backupStore;
        assertEquals(Arrays.asList("3", "3", "2", "1"), Arrays.asList(settings.getString("viewMode", ""), settings.getString("playsound", ""),
                settings.getString("caption", ""), settings.getString("autochange", "")));
        Field f = DayNightThemeManager.class.getDeclaredField("scheduler");
        f.setAccessible(true);
        // The close-on-idle task sits first in the scheduler's queue with more than 7000 ms of its
        // 8 s left. It is run directly instead of waiting.
        ScheduledThreadPoolExecutor idle = (ScheduledThreadPoolExecutor) f.get(DayNightThemeManager.getInstance(map));
        RunnableScheduledFuture<?> close = (RunnableScheduledFuture<?>) idle.getQueue().peek();
        assertTrue(close.getDelay(TimeUnit.MILLISECONDS) > 7000);
        close.run();
        assertNull(map.panels[2]);
        // playsound and viewMode are put back so the stored choices do not carry into other tests.
        settings.putString("playsound", "1");
        settings.putString("viewMode", "");
    }

    /** Job 8: the passenger's tip "距您 1.5公里 约5分钟" and "已等待 01:05"; the searched route is drawn. */
    @Test
    public void passengerRoute() throws Exception {
        call("openPassengerOrder", E);
        PassengerOrderRoute route = (PassengerOrderRoute) OrderStateListenerManager.getInstance().getOrderStateListener("A1");
        TextView tip = ((View) field(route, "tipView")).findViewById(R.id.tip_tv);
        ((PassengerRouteManager) field(route, "routeManager")).callback.onRouteStatusChange(1, 3000, 600, 1500, 300);
        ShadowLooper.idleMainLooper();
        // 1500 m is shown as 1.5公里, and 300 s as 约5分钟 (300 / 60).
        assertEquals("距您 1.5公里 约5分钟", tip.getText().toString());
        long since = System.currentTimeMillis() - 65000;
        // Waiting started 65 s ago, and the tip counts from that time in mm:ss.
        call("setDuration", "A1", since);
        call("setViewMode", "A1", 55000);
        ShadowLooper.idleMainLooper();
        long waited = (System.currentTimeMillis() - since) / 1000; // 65 s, and what the calls took on a slow machine
        String shown = tip.getText().toString();
        // Zero-padded mm:ss strings compare in time order, so the text must lie between 01:05 and
        // the seconds elapsed at this point.
        assertTrue(shown, shown.compareTo("已等待 01:05") >= 0 && shown.compareTo(String.format("已等待 %02d:%02d", waited / 60, waited % 60)) <= 0);
        call("refresh", "A1");
        ShadowLooper.idleMainLooper();
        // refresh draws the searched route as one polyline.
        assertEquals(1, map.mapStyleApplier.naviView.getMap().polylines.size());
    }

    /** Job 8: RouteOverlay textures each stretch by its traffic: 畅通 0, 缓行 1, 拥堵 2, 严重拥堵 3, else 4; each texture decodes as an opaque bitmap. */
    @Test
    public void routeTrafficColours() {
        List<TMC> tmcs = new ArrayList<>();
        String[] status = {"畅通", "缓行", "拥堵", "严重拥堵", "未知"};
        for (int i = 0; i < status.length; i++) {
            // Each traffic status gets its own stretch, 0.01° of latitude apart.
            tmcs.add(new TMC(status[i], Collections.singletonList(new LatLonPoint(39.9 + i * 0.01, 116.4))));
        }
        RouteOverlay overlay = new RouteOverlay(map.mapStyleApplier.naviView.getMap(), new DrivePath(Collections.singletonList(new DriveStep(tmcs))),
                new LatLng(39.9, 116.4), new LatLng(39.95, 116.4));
        overlay.drawRoute();
        // Stretches map to texture indexes by status, and an unknown status takes the last index,
        // 4.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), map.mapStyleApplier.naviView.getMap().polylines.get(0).options.customTextureIndex);
        for (BitmapDescriptor texture : map.mapStyleApplier.naviView.getMap().polylines.get(0).options.customTextureList) {
            // The top byte of the first pixel is its alpha, and 0xFF means opaque.
            assertEquals(0xFF, BitmapFactory.decodeResource(app.getResources(), texture.resId).getPixel(0, 0) >>> 24);
        }
    }

    /** Job 9: an AJX scheme waits for the page's "_js_ready_to_route_scheme", then goes on as the app scheme; isInNavi=1 under navigation. */
    @Test
    public void routeScheme() throws Exception {
        Ajx.getInstance().sentToJs.clear();
        // An AJX scheme intent is held, with nothing sent to JS, until the page posts
        // _js_ready_to_route_scheme.
        CurrentActivityHolder.deliverIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yyapp://_for_ajx_scheme/x?a=1")));
        assertTrue(Ajx.getInstance().sentToJs.isEmpty());
        Ajx.getInstance().postMessageFromJs("_js_ready_to_route_scheme", "");
        // The held scheme goes on with its host replaced: _for_ajx_scheme becomes YYAppSA, and the
        // path and query are kept.
        assertEquals("yyapp://YYAppSA/x?a=1", Ajx.getInstance().sentToJs.get(0)[2]);
        // With AmapRouteActivity running, the app counts as navigating, and isInNavi=1 is appended
        // to the query.
        Robolectric.buildActivity(AmapRouteActivity.class).setup();
        CurrentActivityHolder.deliverIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yyapp://_for_ajx_scheme/x?a=1")));
        assertEquals("yyapp://YYAppSA/x?a=1&isInNavi=1", Ajx.getInstance().sentToJs.get(1)[2]);
    }

    private static List<String> records(String text) {
        List<String> out = new ArrayList<>();
        synchronized (nz.a("sctx")) {
            for (ny r : nz.a("sctx").records) if (r.content.contains(text)) out.add(r.content);
        }
        return out;
    }

    /** The size of one of LogManager's lists: "pendingLogs" (the batch being filled), "retryLogs" (kept for the next upload). */
    private static int logs(String list) {
        try {
            Field f = LogManager.class.getDeclaredField(list);
            f.setAccessible(true);
            return ((List<?>) f.get(null)).size();
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * serverTimeBase is static and keeps the last sync's value. -1 is put back so every time-sync
     * test starts from the same value.
     */
    private static void resetTimeBase() throws Exception {
        Field f = LogManager.class.getDeclaredField("serverTimeBase");
        f.setAccessible(true);
        f.setLong(null, -1);
    }

    /** Job 10: the time sync sets the server time base (a log 5 s later is stamped serverTs+5000); in debug every 50 logs are uploaded; a failed batch goes again with the next (a retried one that fails again too, the oldest 50 dropped at 200 kept), but not after code 10024. */
    @Test
    public void sctxLogTimeSyncAndUpload() throws Exception {
        resetTimeBase();
        long serverTs = 1_700_000_000_000L;
        answers.put("/sctx/tsapiLog/cc", new String[]{"200", "{\"code\":0,\"serverTs\":" + serverTs + ",\"debugOn\":true}"});
        open();
        await(() -> !records("成功。serTs").isEmpty());
        // Five seconds of looper time after the sync, the next log is stamped serverTs + 5000.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        LogManager.info(true, "tick", LogEvent.create(null, new OperationLog(false, "Test", "tick")));
        assertEquals(serverTs + 5000, new JSONObject(records("tick").get(0)).getJSONObject("content").getLong("servts"));
        // Each round sets an answer code, the number of logs the upload must carry and the number
        // retryLogs must keep. 0 sends 50 and keeps none; 1 fails and keeps 50; 10024 fails on 100
        // (50 kept plus 50 new) and keeps none. Four 30001 rounds keep 50, 100 and 150, and at 200
        // drop the oldest 50 to keep 150. The final 0 sends all 200 and clears them.
        String[] codes = {"0", "1", "10024", "30001", "30001", "30001", "30001", "0"};
        int[] sizes = {50, 50, 100, 50, 100, 150, 200, 200};
        int[] kept = {0, 50, 0, 50, 100, 150, 150, 0};
        for (int i = 0; i < codes.length; i++) {
            answers.put("/sctx/tsapiLog/upload", new String[]{"200", "{\"code\":" + codes[i] + "}"});
            String done = codes[i].equals("0") ? "上传日志到tsapi, 成功" : "错误码: " + codes[i];
            int before = records(done).size();
            // ticks until the batch of 50 is full and goes out (the SDK's own logs fill it too)
            for (int k = 0, filled = logs("pendingLogs"); k < 50; k++) {
                LogManager.info(true, "tick", LogEvent.create(null, new OperationLog(false, "Test", "tick")));
                // When pendingLogs stops growing, the batch has gone out and the list has
                // restarted, so no more ticks are needed.
                if (logs("pendingLogs") <= filled) break;
                filled = logs("pendingLogs");
            }
            // Requests to other paths are skipped, and a null after 10 s fails the assertNotNull.
            String[] r = seen.poll(10, TimeUnit.SECONDS);
            while (r != null && !r[0].equals("/sctx/tsapiLog/upload")) r = seen.poll(10, TimeUnit.SECONDS);
            assertNotNull(r);
            assertEquals(sizes[i], new JSONObject(r[1]).getJSONArray("logs").length());
            await(() -> records(done).size() > before);
            int keep = kept[i];
            await(() -> logs("retryLogs") == keep);
        }
    }

    /** LogManager's fallback time base (a server time before this device's boot): logs carry the device's time, elapsed time counted once. */
    @Test
    public void sctxLogFallbackTimeBase() throws Exception {
        resetTimeBase();
        // A server time of 1 lies before this device's boot, which makes LogManager use its
        // fallback time base.
        answers.put("/sctx/tsapiLog/cc", new String[]{"200", "{\"code\":0,\"serverTs\":1}"});
        // Moves the device clock 60 s past boot before the sync.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
        long before = System.currentTimeMillis();
        open();
        await(() -> !records("成功。serTs:1").isEmpty());
        LogManager.info(true, "late", LogEvent.create(null, new OperationLog(false, "Test", "late")));
        JSONObject log = new JSONObject(records("late").get(0)).getJSONObject("content");
        // servts must lie between the time before open() and devicets, which holds only if elapsed
        // time is added once and not twice.
        assertTrue(log.toString(), before <= log.getLong("servts") && log.getLong("servts") <= log.getLong("devicets"));
    }

    /** Job 11: the order state set through DriverRouteManager reaches the SCTX server; track uploads come at most once a second. */
    @Test
    public void driverNetManager() throws Exception {
        DriverOrderNavigator navigator = open();
        // Opening in state 35000 sends orderStatus 1 to the SCTX server.
        assertEquals(1, next("/sctx/orderinfo").getInt("orderStatus"));
        call("updateOrderInfo", "A1", new JSONObject().put("orderId", "A1").put("orderState", 55000).toString());
        JSONObject status = next("/sctx/orderinfo");
        assertEquals("A1", status.getString("orderId"));
        assertEquals(2, status.getInt("orderStatus"));
        call("updateOrderInfo", "A1", new JSONObject().put("orderId", "A1").put("orderState", 65000).toString());
        fix(39.9, 116.4);
        // A track upload carries at least five points.
        assertTrue(next("/sctx/track/upload").getJSONArray("trackPoints").length() >= 5);
        fix(39.901, 116.401);
        // A second fix within the same second sends no upload for 300 ms.
        none("/sctx/track/upload", 300);
        // Both the real clock and the looper clock move a second on, so the once-a-second limit
        // passes whichever of the two it uses.
        Thread.sleep(1000);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("A1", next("/sctx/track/upload").getString("orderId"));
    }

    /**
     * Reads a private field declared on the object's own class; a field of a superclass throws
     * NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws ReflectiveOperationException {
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(owner);
    }

    /** setTitle swaps the path of the action with the id: the actions stay two (the first commit inserted, growing the lists). */
    @Test
    public void actionReplacedNotAdded() throws Exception {
        DriverOrderNavigator navigator = open();
        startNavigation();
        JSONArray actions = new JSONArray().put(new JSONObject().put("id", "a").put("path", "slider.png")).put(new JSONObject().put("id", "b").put("path", "slider.png"));
        // setColor installs two actions, a and b, in the center panel.
        call("setColor", "A1", new JSONObject().put("center", new JSONObject(PANELS).getJSONObject("center").put("actions", actions)).toString());
        // setTitle with id b changes only b's path; both ids stay, so each list keeps a length of
        // two.
        call("setTitle", "A1", new JSONObject().put("id", "b").put("path", "./slider.png").toString());
        Object holder = field(navigator, "naviViewHolder");
        assertEquals(Arrays.asList("a", "b"), field(holder, "actionIds"));
        assertEquals(Arrays.asList("slider.png", "./slider.png"), field(holder, "actionPaths"));
    }
}
