import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebViewClient;
import android.widget.ListView;

import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.server.aos.serverkey;
import com.blm.activity.NewMapActivity;
import com.sun.net.httpserver.HttpServer;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.pages.webivew.page.WebViewPage;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import blmpkg.com.blm.jsaction.JavaScriptMethods;
import unnamed.AjxUrlMatcher;
import unnamed.DatabaseManager;
import unnamed.DefaultUrlDispatcher;
import unnamed.DeviceInfo;
import unnamed.Page;
import unnamed.PageDialogManager;
import unnamed.PageParams;
import unnamed.UrlSchemeHandler;
import unnamed.WebStorageBridge;
import unnamed.WebStorageEntry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The H5 side of the pages from the app's start: JS actions, broadcasts to H5, web storage, URL and scheme dispatch. */
@RunWith(RobolectricTestRunner.class)
public class H5Test {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private NewMapActivity map;
    private WebViewPage web;

    @Before
    public void start() throws Exception {
        map = (NewMapActivity) host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        map.pageRouter.startPage(AjxTest.Home.class, null);
        PageDialogManager.getCurrentPage().openPage(WebViewPage.class, AjxTest.url("http://localhost/h5"));
        web = (WebViewPage) PageDialogManager.getCurrentPage();
    }

    /** The page's script calls the app's JS actions through "jsInterface" (JsMethodMap names them). */
    private String send(String json) {
        ((JavaScriptMethods) shadowOf(web.pageInfo).getJavascriptInterface("jsInterface")).send(json);
        ShadowLooper.idleMainLooper();
        return shadowOf(web.pageInfo).getLastLoadedUrl();
    }

    /** Job 2: getDeviceParamString joins the flagged values (the device's IMEI the start kept); getHttpString fetches a page; an unknown action is ignored, and so is any while the page shows another site. */
    @Test
    @Config(application = unnamed.NetTest.PhoneApp.class)
    public void jsActions() throws Exception {
        assertEquals("javascript:cb(" + new JSONObject().put("value", "ANDH48000025|" + unnamed.NetTest.IMEI).put("_action", "A") + ")",
                send("{\"action\":\"getDeviceParamString\",\"params\":9,\"delimiting\":\"|\",\"_action\":\"A\",\"callback\":\"cb\"}"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/page", exchange -> {
            byte[] body = "hello".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) { out.write(body); }
        });
        server.start();
        try {
            send("{\"action\":\"getHttpString\",\"url\":\"http://localhost:" + server.getAddress().getPort() + "/page\",\"_action\":\"F\",\"callback\":\"cf\"}");
            for (int i = 0; i < 500 && !shadowOf(web.pageInfo).getLastLoadedUrl().startsWith("javascript:cf"); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            server.stop(0);
        }
        assertEquals("javascript:cf({\"_action\":\"F\",\"content\":\"hello\"})", shadowOf(web.pageInfo).getLastLoadedUrl());
        assertEquals("javascript:cf({\"_action\":\"F\",\"content\":\"hello\"})", send("{\"action\":\"nope\",\"_action\":\"N\",\"callback\":\"cn\"}"));

        WebViewClient client = shadowOf(web.pageInfo).getWebViewClient(); // a link followed to another site: no actions for it
        client.onPageStarted(web.pageInfo, "https://example.com/news", null);
        web.pageInfo.loadUrl("about:blank");
        assertEquals("about:blank", send("{\"action\":\"getDeviceParamString\",\"params\":0,\"_action\":\"E\",\"callback\":\"c\"}"));
        client.onPageStarted(web.pageInfo, "http://localhost/h5/next", null);
        assertEquals("javascript:c({\"value\":\"\",\"_action\":\"E\"})", send("{\"action\":\"getDeviceParamString\",\"params\":0,\"_action\":\"E\",\"callback\":\"c\"}"));
    }

    /** getDeviceParamString: no flag answers "", "encypt" encodes the joined values. */
    @Test
    public void deviceParamsEmptyAndEncrypted() throws Exception {
        assertEquals("javascript:c({\"value\":\"\",\"_action\":\"E\"})", send("{\"action\":\"getDeviceParamString\",\"params\":0,\"_action\":\"E\",\"callback\":\"c\"}"));
        assertEquals("javascript:c(" + new JSONObject().put("value", serverkey.amapEncodeV2(DeviceInfo.getDiv())).put("_action", "E") + ")",
                send("{\"action\":\"getDeviceParamString\",\"params\":1,\"delimiting\":\",\",\"encypt\":true,\"_action\":\"E\",\"callback\":\"c\"}"));
    }

    /** showAlertDialog lists two more choices than cancel, both shown; a tap answers the chosen one's number. */
    @Test
    public void alertOffersEachChoice() {
        send("{\"action\":\"showAlertDialog\",\"message\":\"去哪\",\"cancelbutton\":\"取消\",\"otherbuttons\":[\"A\",\"B\"],\"_action\":\"D\",\"callback\":\"cd\"}");
        assertTrue(Host.texts(map).containsAll(Arrays.asList("去哪", "取消", "A", "B")));
        ListView list = list(map.getWindow().getDecorView());
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals("javascript:cd({\"_action\":\"D\",\"result\":1})", shadowOf(web.pageInfo).getLastLoadedUrl());
    }

    private static ListView list(View v) {
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            ListView found = list(((ViewGroup) v).getChildAt(i));
            if (found != null) return found;
        }
        return v instanceof ListView ? (ListView) v : null;
    }

    /** Job 7: a receiver forwards the AJX broadcast of its key to the H5 page; removeReceiver stops it. */
    @Test
    public void broadcastToH5() throws Exception {
        send("{\"action\":\"receiveBroadcast\",\"key\":\"k\",\"intent\":\"add\",\"_action\":\"B\",\"callback\":\"cb\"}");
        Ajx.getInstance().dispatchFromJs("k", 1, "x");
        assertEquals("javascript:cb({\"_action\":\"B\",\"key\":\"k\",\"value\":\"[1,\\\"x\\\"]\"})", shadowOf(web.pageInfo).getLastLoadedUrl());
        send("{\"action\":\"receiveBroadcast\",\"key\":\"k\",\"intent\":\"removeReceiver\",\"_action\":\"B\",\"callback\":\"cb\"}");
        web.pageInfo.loadUrl("about:blank");
        Ajx.getInstance().dispatchFromJs("k", 2);
        assertEquals("about:blank", shadowOf(web.pageInfo).getLastLoadedUrl());
    }

    /** Job 8: the page's "webStorage" answers the values stored for a url of its own site, as JSON. */
    @Test
    public void webStorage() throws Exception {
        DatabaseManager.getInstance().dao.insert(new WebStorageEntry(null, "http://localhost/h5", "k1", "v1"));
        DatabaseManager.getInstance().dao.insert(new WebStorageEntry(null, "http://localhost/h5", "k2", "v2"));
        DatabaseManager.getInstance().dao.insert(new WebStorageEntry(null, "http://localhost/other", "k3", "v3"));
        WebStorageBridge storage = (WebStorageBridge) shadowOf(web.pageInfo).getJavascriptInterface("webStorage");
        JSONObject all = new JSONObject(storage.getAll("http://localhost/h5"));
        assertEquals(2, all.length());
        assertEquals(Arrays.asList("v1", "v2"), Arrays.asList(all.get("k1"), all.get("k2")));
        assertEquals(new JSONArray(Arrays.asList("k1", "k2")).toString(), storage.getAllKeys("http://localhost/h5"));
        assertEquals("[]", storage.getAllKeys("http://localhost/none"));
        DatabaseManager.getInstance().dao.insert(new WebStorageEntry(null, "https://example.com/h5", "k4", "v4"));
        assertEquals("{}", storage.getAll("https://example.com/h5")); // another site's data is not the page's
    }

    /** Job 4: an AJX url goes back to the stacked page it names (an AJX alternative opens over it); no match is false. */
    @Test
    public void urlDispatchBackToAStackedPage() {
        web.openPage(Ajx3Page.class, AjxTest.url("path://a.page.js"));
        Page a = PageDialogManager.getCurrentPage();
        a.openPage(AjxTest.Home.class, null);
        PageDialogManager.getCurrentPage().openPage(AjxTest.Home.class, null);
        Page top = PageDialogManager.getCurrentPage();
        DefaultUrlDispatcher dispatcher = new DefaultUrlDispatcher();
        assertFalse(dispatcher.dispatchUrlsFrom(Collections.singletonList("yyapp://ajx?path=path%3A%2F%2Fnone.page.js"), top, 0, null, null));
        assertTrue(dispatcher.dispatchUrlsFrom(Collections.singletonList("yyapp://ajx?path=path%3A%2F%2Fa.page.js"), top, 0, null,
                "yyapp://ajx?path=path%3A%2F%2Fb.page.js&data=d"));
        assertEquals(4, PageDialogManager.getPageItems().size());
        assertSame(a, PageDialogManager.getPageItemAt(2));
        Ajx3Page b = (Ajx3Page) PageDialogManager.getCurrentPage();
        assertEquals(Arrays.asList("path://b.page.js", "d"), Arrays.asList(b.getPath(), b.getPageParams().getValue("jsData")));
    }

    /** An AJX url names its page by path and page id together, or by either alone. */
    @Test
    public void ajxUrlMatching() {
        PageParams params = AjxTest.url("path://a.page.js");
        params.put("pageId", "p1");
        web.openPage(Ajx3Page.class, params);
        Page a = PageDialogManager.getCurrentPage();
        AjxUrlMatcher matcher = new AjxUrlMatcher();
        assertTrue(matcher.matches("yyapp://ajx?path=path%3A%2F%2Fa.page.js&pageid=p1", a));
        assertFalse(matcher.matches("yyapp://ajx?path=path%3A%2F%2Fa.page.js&pageid=p2", a));
        assertTrue(matcher.matches("yyapp://ajx?pageid=p1", a));
        assertTrue(matcher.matches("yyapp://ajx?path=path%3A%2F%2Fa.page.js", a));
        assertFalse(matcher.matches("yyapp://ajx?path=path%3A%2F%2Fa.page.js", web));
    }

    /** Job 5: an app-scheme intent opens its AJX page after a short wait (at once from a page's script); a web page's app links go out. */
    @Test
    public void intentSchemesAndUrlOverride() throws Exception {
        host.deliver(new Intent(Intent.ACTION_VIEW, Uri.parse("yyapp://ajx?path=path%3A%2F%2Fx.page.js&sourceApplication=wx")));
        assertSame(web, PageDialogManager.getCurrentPage());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertEquals("path://x.page.js", ((Ajx3Page) PageDialogManager.getCurrentPage()).getPath());
        assertEquals("wx", DeviceInfo.sourceApplication);
        map.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yyapp://drive/vehicleSelect")).putExtra("owner", "js"));
        assertEquals("path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js", ((Ajx3Page) PageDialogManager.getCurrentPage()).getPath());
        map.handleIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("yyapp://none?sourceApplication=amap")).putExtra("owner", "js"));
        assertEquals("wx", DeviceInfo.sourceApplication);
        assertEquals(4, PageDialogManager.getPageItems().size());

        WebViewClient client = shadowOf(web.pageInfo).getWebViewClient(); // a link followed in the page asks its client
        assertTrue(client.shouldOverrideUrlLoading(web.pageInfo, "yyapp://route/cancel?orderId=D-2041"));
        Intent out = shadowOf(map).getNextStartedActivity();
        assertEquals(Arrays.asList(Intent.ACTION_VIEW, "yyapp://route/cancel?orderId=D-2041"), Arrays.asList(out.getAction(), out.getDataString()));
        assertFalse(client.shouldOverrideUrlLoading(web.pageInfo, "https://localhost/x"));
        assertNull(shadowOf(map).getNextStartedActivity());
        assertTrue(new UrlSchemeHandler().isExternalScheme("tel:1"));
    }
}
