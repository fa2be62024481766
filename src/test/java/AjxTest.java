import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.PowerManager;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.blm.activity.NewMapActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.debugger.DownloadPage;
import com.valdevia.ajx3.debugger.QrCodePage;
import com.valdevia.ajx3.ocr.Ajx3OcrScanView;
import com.valdevia.ajx3.views.Ajx3LoadingView;
import com.valdevia.ajx3.views.Ajx3WaveView;
import com.valdevia.ajx3.views.SwitchView;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.valdevia.pages.webivew.page.WebViewPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import unnamed.AdCallbackRegistry;
import unnamed.AjxPageRouter;
import unnamed.AssistantMenuHolder;
import unnamed.DebugConfig;
import unnamed.LoginCallback;
import unnamed.LoginService;
import unnamed.LoginServiceImpl;
import unnamed.NaviFlowTracker;
import unnamed.PageDialogManager;
import unnamed.PageParams;
import unnamed.PagePresenter;
import unnamed.PagePresenterApi;
import unnamed.ServiceLocator;
import unnamed.ServiceLocator2;
import unnamed.ServiceResolver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The AJX side of the pages from the app's start: localStorage, view properties, the native bridge, the page router, the debug pages. */
@RunWith(RobolectricTestRunner.class)
public class AjxTest {
    /** A page that records the results it gets. */
    public static class Home extends AbstractBasePage {
        /**
         * Each result as "requestCode resultCode", in arrival order; pageRouter expects "99 1".
         */
        final List<String> results = new ArrayList<>();

        @Override
        protected PagePresenterApi createPresenter() {
            // Results reach the presenter, not the page, so the page's list is filled from here.
            return new PagePresenter<Home>(this) {
                @Override public void onResultData(int requestCode, int resultCode, PageParams data) {
                    results.add(requestCode + " " + resultCode);
                }
            };
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private NewMapActivity map;

    @Before
    public void start() throws Exception {
        // Every test starts from the launcher intent, so its pages open over what the app's start
        // put up.
        map = (NewMapActivity) host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Page params with only a "url", which the AJX and web pages are opened with.
     */
    static PageParams url(String url) {
        PageParams params = new PageParams();
        params.put("url", url);
        return params;
    }

    /**
     * Each call stacks one more AJX page; the context returned is that of the page now on top.
     */
    private AjxContext ajxPage() {
        map.pageRouter.startPage(Ajx3Page.class, url("path://b/src/A.page.js"));
        return ((Ajx3Page) PageDialogManager.getCurrentPage()).ajxView.getAjxContext();
    }

    /** Job 1: the page's ajx.localStorage keeps items in SharedPreferences; the async forms answer their callback. */
    @Test
    public void localStorage() throws Exception {
        AjxContext page = ajxPage();
        Ajx ajx = Ajx.getInstance();
        final List<Object> answers = new ArrayList<>();
        JsFunctionCallback callback = args -> answers.add(args[0]);
        // The sync forms return at once: true for a set, the stored value for a get.
        assertEquals(true, ajx.invokeModuleMethod(page, "ajx.localStorage", "setItemSync", "drv", "tok", "abc"));
        assertEquals("abc", ajx.invokeModuleMethod(page, "ajx.localStorage", "getItemSync", "drv", "tok"));
        // The number 2.0 is stored as the string "2", as getAllItemsSync shows below.
        ajx.invokeModuleMethod(page, "ajx.localStorage", "setItem", "drv", "n", 2.0, callback);
        JSONObject all = (JSONObject) ajx.invokeModuleMethod(page, "ajx.localStorage", "getAllItemsSync", "drv");
        assertEquals(Arrays.asList("abc", "2"), Arrays.asList(all.get("tok"), all.get("n")));
        // removeItem and clear answer through the callback; with setItem that makes the three true
        // answers checked at the end.
        ajx.invokeModuleMethod(page, "ajx.localStorage", "removeItem", "drv", "tok", callback);
        assertNull(ajx.invokeModuleMethod(page, "ajx.localStorage", "getItemSync", "drv", "tok"));
        ajx.invokeModuleMethod(page, "ajx.localStorage", "clear", "drv", callback);
        // After clear the namespace gives an empty object, not null.
        assertEquals("{}", ajx.invokeModuleMethod(page, "ajx.localStorage", "getAllItemsSync", "drv").toString());
        assertEquals(Arrays.<Object>asList(true, true, true), answers);
        // The namespace "drv" is the SharedPreferences file, so clear empties the file itself.
        assertEquals("", app.getSharedPreferences("drv", 0).getString("n", ""));
    }

    /** Job 3: the registered views' properties apply a page's attributes; a toggle by the user fires "switch". */
    @Test
    public void viewProperties() throws Exception {
        AjxContext page = ajxPage();
        // The tag comes first, then name/value pairs; "on" "true" starts the switch checked.
        BaseProperty<?> switchProperty = page.getDomTree().createView("switch", null, "on", "true");
        SwitchView switchView = (SwitchView) switchProperty.getView();
        assertTrue(switchView.isChecked());
        switchView.performClick();
        // The last event is the one the click produced, as name, node id and payload.
        Object[] event = page.jsEvents.get(page.jsEvents.size() - 1);
        assertEquals("switch", event[0]);
        assertEquals(switchProperty.getNodeId(), event[1]);
        assertEquals(Arrays.<Object>asList(2, "on", "false"), ((Parcel) event[2]).values());
        // The attribute read back is the boolean false, though the event carried the string
        // "false".
        assertEquals(false, switchProperty.getAttribute("on"));
        BaseProperty<?> wave = page.getDomTree().createView("wave", null, "switch", "true");
        assertTrue(((Ajx3WaveView) wave.getView()).isDrawing());
        wave.updateAttribute("switch", "false", false, false, false, false);
        assertFalse(((Ajx3WaveView) wave.getView()).isDrawing());
        BaseProperty<?> loading = page.getDomTree().createView("loading", null, "model", "a", "status", "3");
        // Status "3" with model "a" shows as loading status 2: the property maps the page's value
        // rather than passing it through.
        assertEquals(2, ((Ajx3LoadingView) loading.getView()).getLoadingStatus());
        Ajx3OcrScanView ocr = (Ajx3OcrScanView) page.getDomTree().createView("ocrscan", null, "frameRect", "10;20;300;200").getView();
        // frameRect is "left;top;width;height" in standard units, each converted to pixels.
        assertEquals(Arrays.asList(DimensionUtils.standardUnitToPixel(10), DimensionUtils.standardUnitToPixel(20),
                DimensionUtils.standardUnitToPixel(300), DimensionUtils.standardUnitToPixel(200)),
                Arrays.asList(ocr.config.left, ocr.config.top, ocr.config.width, ocr.config.height));
    }

    /** LoadingViewProperty keeps a status set before the model and applies it once the model comes. */
    @Test
    public void loadingStatusWaitsForTheModel() throws Exception {
        // Status 1 comes before model "c"; the view ends at 0 once the model applies the kept
        // status.
        BaseProperty<?> loading = ajxPage().getDomTree().createView("loading", null, "status", "1", "model", "c");
        assertEquals(0, ((Ajx3LoadingView) loading.getView()).getLoadingStatus());
    }

    /** SwitchProperty's thumb fits the node's height less its top and bottom padding. */
    @Test
    public void switchThumbFitsInsideThePadding() throws Exception {
        BaseProperty<?> property = ajxPage().getDomTree().createView("switch", null, "height", 40);
        property.setStyle(1056964650, new float[]{5, 0, 5, 0});
        property.updateAttribute("on", "true", false, false, false, false);
        float inner = DimensionUtils.standardUnitToPixel(40) - 2 * DimensionUtils.standardUnitToPixelPrecise(5);
        // 40 units less 5 at top and bottom leave 30 units inside; the radius is (those pixels −
        // 6dp) / 2. The height uses the rounded conversion and the padding the precise one, which
        // the property's result matches within 0.01.
        assertEquals((inner - DimensionUtils.dipToPixelFloat(6, 0)) / 2, ((SwitchView) property.getView()).getThumbRadius(), 0.01);
    }

    /** Job 6: the bridge writes a QR code zxing reads back, saves the login token and asks for the battery exemption. */
    @Test
    @SuppressWarnings("unchecked")
    public void nativeBridge() throws Exception {
        // Writes an image of "hi" at size 200 and returns the file's path.
        String path = NaviFlowTracker.getInstance().shareFeature.createQrCode("hi", 200);
        Bitmap bitmap = BitmapFactory.decodeFile(path);
        // Rows are read with a stride equal to the width, the layout RGBLuminanceSource takes.
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        assertEquals("hi", new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels)))).getText());

        final List<String> told = new ArrayList<>();
        // The listener is added before the token is saved, so the save below can tell it.
        AdCallbackRegistry.Holder.getInstance().addListener(new LoginCallback() {
            @Override public void onSuccess() { told.add("success"); }
            @Override public void onFailure() { told.add("failure"); }
        });
        // The locator keeps its services in the private map "instances"; reflection puts a
        // LoginService there directly.
        Field services = ServiceLocator.class.getDeclaredField("instances");
        services.setAccessible(true);
        Map<Class<?>, Object> instances = (Map<Class<?>, Object>) services.get(ServiceLocator.ServiceLocatorHolder.getInstance());
        if (ServiceLocator2.locate(ServiceResolver.class) == null) { // until ClassMapping builds (README), as ClassMapper would map it
            instances.put(LoginService.class, new LoginServiceImpl());
        }
        NaviFlowTracker.getInstance().shareFeature.saveLoginToken("{\"token\":\"t\"}");
        // The token is the "token" field of the JSON saved above.
        assertEquals("t", ServiceLocator.ServiceLocatorHolder.getInstance().getService(LoginService.class).getLoginToken());
        // Taken out again so no later test gets this LoginService from the singleton.
        instances.remove(LoginService.class);
        // One success: saving the token told the listener once.
        assertEquals(Arrays.asList("success"), told);

        final List<Object> answers = new ArrayList<>();
        // The callback answers only when the settings activity's result comes back, not at the
        // request.
        NaviFlowTracker.getInstance().shareFeature.requestIgnoreBatteryOptimization(args -> answers.add(args[0]));
        Intent request = shadowOf(map).getNextStartedActivityForResult().intent;
        assertEquals("android.settings.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS", request.getAction());
        // The exemption is granted before the result arrives, so the check made on return sees it
        // and answers true.
        shadowOf((PowerManager) map.getSystemService(Activity.POWER_SERVICE)).setIgnoringBatteryOptimizations(map.getPackageName(), true);
        shadowOf(map).receiveResult(request, Activity.RESULT_OK, null);
        assertEquals(Arrays.<Object>asList(true), answers);
    }

    /** The reshow flag and data of the last pageShow an AJX page's script was told. */
    private static String lastShow(Ajx3Page page) {
        // A later pageShow replaces an earlier one; null when the script was never told of a show.
        String last = null;
        for (Object[] e : page.ajxView.getAjxContext().jsEvents) {
            // Each event is name, node and EventInfo; reshow and data are read from its content.
            if ("pageShow".equals(e[0])) last = ((EventInfo) e[2]).content.get("reshow") + " " + ((EventInfo) e[2]).content.get("data");
        }
        return last;
    }

    /**
     * Job 9: a script's page opens over the current page with request code 99; the result a page goes back with
     * reaches an AJX page's script with its show; app urls go to the activity; appurl to the web.
     */
    @Test
    public void pageRouter() {
        // A native page underneath, so the result the AJX page goes back with is recorded.
        map.pageRouter.startPage(Home.class, null);
        Home home = (Home) PageDialogManager.getCurrentPage();
        // A script's page opens with request code 99; goBack(1, …) gives result code 1, hence "99
        // 1".
        AjxPageRouter.openPage("path://x.page.js", null, "{}", null, null, null, null);
        Ajx3Page opened = (Ajx3Page) PageDialogManager.getCurrentPage();
        assertEquals("path://x.page.js", opened.getPagePath());
        opened.goBack(1, null);
        assertEquals(Arrays.asList("99 1"), home.results);

        map.pageRouter.startPage(Ajx3Page.class, url("path://drv/orders.page.js"));
        Ajx3Page orders = (Ajx3Page) PageDialogManager.getCurrentPage();
        PageParams fare = new PageParams();
        fare.put("result", "{\"fare\":\"38.50\"}");
        // A web page over the AJX page; the result it goes back with reaches orders' script with
        // its next pageShow.
        orders.openPage(WebViewPage.class, url("http://localhost/pay"));
        PageDialogManager.getCurrentPage().goBack(Activity.RESULT_OK, fare);
        // reshow is true as orders shows again, and the data is the "result" string.
        assertEquals("true {\"fare\":\"38.50\"}", lastShow(orders));
        AjxPageRouter.openPage("path://drv/pay.page.js", null, "{}", null, null, null, null);
        opened = (Ajx3Page) PageDialogManager.getCurrentPage();
        // A result delivered from the AJX page on top also reaches orders as a reshow, with the
        // new fare.
        opened.deliverResult(opened.ajxView.getAjxContext(), "{\"fare\":\"40\"}");
        assertEquals("true {\"fare\":\"40\"}", lastShow(orders));

        // An app-scheme url goes to the activity as intent data; its url-decoded path is the page
        // opened and the third argument its jsData.
        AjxPageRouter.openPage("yyapp://ajx?path=path%3A%2F%2Fy.page.js", null, "{\"k\":1}", null, null, null, null);
        assertEquals("yyapp://ajx?path=path%3A%2F%2Fy.page.js", map.intentData.toString());
        assertEquals("path://y.page.js", ((Ajx3Page) PageDialogManager.getCurrentPage()).getPath());
        assertEquals("{\"k\":1}", ((Ajx3Page) PageDialogManager.getCurrentPage()).getPageParams().getValue("jsData"));

        // "appurl" takes the web address from the third argument and opens it in a WebViewPage.
        AjxPageRouter.openPage("appurl", null, "http://localhost/h5", null, null, null, null);
        assertEquals("http://localhost/h5", ((WebViewPage) PageDialogManager.getCurrentPage()).pageInfo.getUrl());
    }

    /** Job 10: the debug panel's switches change and save DebugConfig; its scan opens QrCodePage, whose result opens the page read. */
    @Test
    public void debugPanelAndQrPage() throws Exception {
        // Set before the relaunch below, so the new activity starts as a debuggable app.
        app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        // map now points at the relaunched activity, which the rest of the test drives.
        map = (NewMapActivity) host.launch(new Intent(app, NewMapActivity.class));
        map.pageRouter.startPage(Home.class, null);
        // The menu button opens the debug settings dialog searched below.
        AssistantMenuHolder.menu.button.performClick();
        // Views found by label text, returned in the order asked.
        TextView[] views = panelViews("性能日志", "扫码");
        ((CheckBox) views[0]).performClick();
        // One click updates the config, the engine and the saved preference together.
        assertTrue(DebugConfig.getInstance().performanceLogEnabled);
        assertTrue(Ajx.getInstance().performanceLogEnabled);
        assertTrue(app.getSharedPreferences("ajx_debug_config", 0).getBoolean("performanceLogEnabled", false));

        // Camera permission is granted before the scan click, so the click opens QrCodePage.
        shadowOf(app).grantPermissions(android.Manifest.permission.CAMERA);
        ((android.media.AudioManager) app.getSystemService(Application.AUDIO_SERVICE)).setRingerMode(android.media.AudioManager.RINGER_MODE_SILENT);
        views[1].performClick();
        QrCodePage qr = (QrCodePage) PageDialogManager.getCurrentPage();
        // Hands in a read text as if the camera had decoded it.
        qr.handleDecode(new Result("path://debug.page.js", null, null, BarcodeFormat.QR_CODE), null, 1f);
        // The page read opens only when posted work runs, so the looper is idled first.
        ShadowLooper.idleMainLooper();
        assertEquals("path://debug.page.js", ((Ajx3Page) PageDialogManager.getCurrentPage()).getPath());
        // QrCodePage leaves the stack once its result is used.
        assertFalse(PageDialogManager.getPageItems().toString().contains("QrCodePage"));
    }

    /**
     * Searches the custom view of the AlertDialog in DebugSettings.dialog; labels not found are
     * left out, so the array can be shorter.
     */
    private static TextView[] panelViews(String... labels) {
        android.view.ViewGroup panel = (android.view.ViewGroup) ((android.app.AlertDialog) unnamed.DebugSettings.dialog)
                .getWindow().getDecorView().findViewById(android.R.id.custom);
        List<TextView> found = new ArrayList<>();
        collect(panel, Arrays.asList(labels), found);
        // Sorted into the order of labels; List.sort is stable, so views with the same label keep
        // their tree order.
        found.sort((a, b) -> Arrays.asList(labels).indexOf(a.getText().toString()) - Arrays.asList(labels).indexOf(b.getText().toString()));
        return found.toArray(new TextView[0]);
    }

    /**
     * Depth-first; a matching TextView is kept and any ViewGroup's children are searched as well.
     */
    private static void collect(android.view.View v, List<String> labels, List<TextView> out) {
        if (v instanceof TextView && labels.contains(((TextView) v).getText().toString())) out.add((TextView) v);
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), labels, out);
        }
    }

    /** Job 10: DownloadPage downloads the debug engine and shows the progress. */
    @Test
    public void downloadPageShowsProgress() throws Exception {
        // Port 0 lets the system pick a free port, read back for the url.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/so", exchange -> {
            // 4096 zero bytes; only the full length matters, as progress must reach 100.
            byte[] body = new byte[4096];
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        try {
            PageParams params = new PageParams();
            params.put("download_type", "so");
            params.put("url", "http://localhost:" + server.getAddress().getPort() + "/so");
            map.pageRouter.startPage(DownloadPage.class, params);
            DownloadPage page = (DownloadPage) PageDialogManager.getCurrentPage();
            // the file exists from the download's start: its end is the page's finish text, posted from the download's thread
            for (int i = 0; i < 500 && !Host.texts(map).contains("下载完成，重启后可以js调试"); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertTrue(Ajx.getInstance().isDebuggerSupported());
            assertEquals(100, ((ProgressBar) page.findViewById(com.wellatix.ck.R.id.progressbar)).getProgress());
            assertEquals(android.view.View.VISIBLE, page.progressLayout.getVisibility());
            assertTrue(Host.texts(map).contains("下载完成，重启后可以js调试"));
        } finally {
            // stop(0) closes at once, also when an assert fails.
            server.stop(0);
        }
    }
}
