import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.alipay.sdk.app.PayTask;
import com.blm.activity.NewMapActivity;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.pages.webivew.page.WebViewPage;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import unnamed.AjxNativeBridge;
import unnamed.ContactsReader;
import unnamed.LoginCallback;
import unnamed.LoginService;
import unnamed.PageDialogManager;
import unnamed.ServiceLocator;
import unnamed.UrlConstants;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** WeChat pay, Alipay and mini-programs from an H5 page's script, the login token, the contacts. */
@RunWith(RobolectricTestRunner.class)
public class PayLoginTest {
    /**
     * Every test here works on the same app instance that Robolectric provides.
     */
    final Application app = RuntimeEnvironment.getApplication();
    final Host host = new Host();
    WebViewPage web;

    @Before
    public void start() throws Exception {
        // Each test starts from the launch intent, so NewMapActivity exists, and then opens an H5
        // page whose pageInfo carries the jsInterface the script calls.
        web = ShareTest.h5((NewMapActivity) host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())));
    }

    /** The script's call; answers the app's answer once it came (it may come from another thread). */
    String call(String json) {
        // Resetting to about:blank lets await tell this call's answer from an earlier one. Without
        // it, a previous "javascript:" url would be returned at once.
        web.pageInfo.loadUrl("about:blank");
        ShareTest.send(web, json);
        // Only a loaded "javascript:" url counts as the answer; anything else reads as not yet.
        return await(() -> shadowOf(web.pageInfo).getLastLoadedUrl().startsWith("javascript:") ? shadowOf(web.pageInfo).getLastLoadedUrl() : null);
    }

    /**
     * Polls up to 1000 times, 10 ms apart (about 10 s), and idles the main looper each time so
     * that answers posted there run. A null from the supplier means not yet.
     */
    static <T> T await(Supplier<T> what) {
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            T value = what.get();
            if (value != null) return value;
            // An interrupt during the wait turns into a test failure.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new AssertionError(e); }
        }
        throw new AssertionError("no answer");
    }

    /** WeChat's mini-program launcher, as the SDK queries it: records the requests. */
    public static class WechatLauncher extends Contacts {
        /**
         * Static, because Robolectric creates the provider instance itself and the test reads the
         * list afterwards.
         */
        static final List<String> asked = new ArrayList<>();

        /**
         * Extends Contacts only for its other provider methods; query is replaced.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Records the last path segment and the args joined by commas. An empty last arg
            // leaves a trailing comma, as in "launchWXMiniprogram
            // wx0ck0driver0app0,gh_abc,pages/index,0,".
            asked.add(uri.getLastPathSegment() + " " + String.join(",", args));
            // No cursor comes back; the launch is answered separately through WXEntryActivity.
            return null;
        }
    }

    /** Job 5: execWxpay hands the order to WeChat; its PayResp through WXPayEntryActivity answers the page. */
    @Test
    public void wechatPay() throws Exception {
        // Installed with the WeChat meta-data, so the SDK sees a WeChat that can pay.
        ShareTest.install(app, "com.tencent.mm", true);
        String order = new JSONObject().put("appid", "wx0ck0driver0app0").put("partnerid", "p").put("prepayid", "pp").put("noncestr", "n")
                .put("timestamp", "1").put("sign", "s").toString();
        ShareTest.send(web, new JSONObject().put("action", "execWxpay").put("orderStr", order).put("_action", "P").put("callback", "cb").toString());
        // The pay request is polled for, the same way call waits for answers.
        Intent sent = await(() -> shadowOf(app).getNextStartedActivity());
        // The order's prepayid must reach WeChat in the SDK's pay-request extra.
        assertEquals("pp", sent.getStringExtra("_wxapi_payreq_prepayid"));
        PayResp resp = new PayResp();
        resp.errStr = "ok";
        resp.returnKey = "k";
        // Command 5 marks a pay answer. errCode keeps the PayResp default of 0, and the page gets
        // it unchanged.
        host.launch(ShareTest.fromWechat(app, "com.wellatix.ck.wxapi.WXPayEntryActivity", resp, 5));
        assertEquals("javascript:cb({\"_action\":\"P\",\"errCode\":0,\"errStr\":\"ok\",\"returnKey\":\"k\"})", shadowOf(web.pageInfo).getLastLoadedUrl());
    }

    /** Job 6: execAlipay pays through Alipay and answers the PayResult on the main thread: unpaid, or what Alipay answered. */
    @Test
    public void alipay() {
        String json = "{\"action\":\"execAlipay\",\"orderStr\":\"biz=1\",\"_action\":\"A\",\"callback\":\"cb\"}";
        // With no answer set, execAlipay reports resultStatus 4000 and an empty result.
        assertEquals("javascript:cb({\"_action\":\"A\",\"resultStatus\":\"4000\",\"memo\":\"Alipay is not available here\",\"result\":\"\"})", call(json));
        // This answer stays in place until it is cleared.
        PayTask.setAnswer(Map.of("resultStatus", "9000", "memo", "", "result", "{\"trade_no\":\"1\"}"));
        try {
            // The result is passed on as a JSON string, so its quotes come back escaped.
            assertEquals("javascript:cb({\"_action\":\"A\",\"resultStatus\":\"9000\",\"memo\":\"\",\"result\":\"{\\\"trade_no\\\":\\\"1\\\"}\"})", call(json));
        } finally {
            // Cleared in finally so the answer never carries over into other tests.
            PayTask.setAnswer(null);
        }
    }

    /** Job 7: wechatMiniProgram opens the mini-program in WeChat, whose answer through WXEntryActivity answers the page; without WeChat -100, without userName -1. */
    @Test
    public void miniProgram() throws Exception {
        String json = "{\"action\":\"wechatMiniProgram\",\"userName\":\"gh_abc\",\"path\":\"pages/index\",\"_action\":\"M\",\"callback\":\"cb\"}";
        // WeChat is not installed yet, so the first call answers -100.
        assertEquals("javascript:cb({\"_action\":\"M\",\"errCode\":-100,\"errStr\":\"not installed\",\"extMsg\":\"\"})", call(json));
        ShareTest.install(app, "com.tencent.mm", true);
        // The SDK launches mini-programs by querying this authority, where WechatLauncher records
        // the request.
        Robolectric.setupContentProvider(WechatLauncher.class, "com.tencent.mm.sdk.comm.provider");
        ShareTest.send(web, json);
        // The first arg is the same appid the pay order carries; userName and path follow it.
        assertEquals(List.of("launchWXMiniprogram wx0ck0driver0app0,gh_abc,pages/index,0,"), WechatLauncher.asked);
        WXLaunchMiniProgram.Resp resp = new WXLaunchMiniProgram.Resp();
        resp.errStr = "ok";
        resp.extMsg = "done";
        // Command 19 marks a mini-program answer.
        host.launch(ShareTest.fromWechat(app, "com.wellatix.ck.wxapi.WXEntryActivity", resp, 19));
        assertEquals("javascript:cb({\"_action\":\"M\",\"errCode\":0,\"errStr\":\"ok\",\"extMsg\":\"done\"})", shadowOf(web.pageInfo).getLastLoadedUrl());
        // An empty userName is refused with -1.
        assertEquals("javascript:cb({\"_action\":\"M\",\"errCode\":-1,\"errStr\":\"userName not null\",\"extMsg\":\"\"})",
                call(json.replace("gh_abc", "")));
    }

    /** Without WeChat the pay order answers -1; a WeChat too old for mini-programs answers -5. */
    @Test
    public void payWithoutWechatAndOldWechat() throws Exception {
        // WeChat is absent and the order "{}" has no fields, so the order is never handed over.
        assertEquals("javascript:cb({\"_action\":\"P\",\"errCode\":-1,\"errStr\":\"the order was not handed to WeChat\",\"returnKey\":\"\"})",
                call("{\"action\":\"execWxpay\",\"orderStr\":\"{}\",\"_action\":\"P\",\"callback\":\"cb\"}"));
        // This API level is one the app treats as too old for mini-programs, which yields -5.
        ShareTest.install(app, "com.tencent.mm", 620756999);
        assertEquals("javascript:cb({\"_action\":\"M\",\"errCode\":-5,\"errStr\":\"not support\",\"extMsg\":\"\"})",
                call("{\"action\":\"wechatMiniProgram\",\"userName\":\"gh_abc\",\"_action\":\"M\",\"callback\":\"cb\"}"));
    }

    /** Job 8: the login page opens as an AJX page with the login url; the saved token is the service's and the callback is told. */
    @Test
    public void loginToken() {
        // The callback records each outcome, so the test can check that only success was told.
        final List<String> told = new ArrayList<>();
        LoginService login = ServiceLocator.ServiceLocatorHolder.getInstance().getService(LoginService.class);
        // share opens the login page on top of the current page.
        login.share(PageDialogManager.getCurrentPage(), new LoginCallback() {
            @Override public void onSuccess() { told.add("success"); }
            @Override public void onFailure() { told.add("failure"); }
        });
        assertEquals(UrlConstants.LOGIN_URL, ((Ajx3Page) PageDialogManager.getCurrentPage()).getUrl());
        // Saving the token from the AJX side is what ends the login.
        new AjxNativeBridge().saveLoginToken("{\"token\":\"abc\"}");
        assertEquals("abc", login.getLoginToken());
        // Exactly one success and no failure.
        assertEquals(List.of("success"), told);
    }

    /** The phone's contacts as the contacts provider answers a query of phone numbers. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, and set by read before the provider is registered; a query reads whatever read
         * last stored.
         */
        static String[][] rows;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER});
            // Each row is a display name and a number. A null name is passed through to the reader
            // as is.
            for (String[] row : rows) cursor.addRow(row);
            return cursor;
        }

        @Override public boolean onCreate() { return true; }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    static List<String> read(String[]... rows) {
        Contacts.rows = rows;
        // Registering at ContactsContract.AUTHORITY makes ContactsReader's phone-number query land
        // here.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        List<String> out = new ArrayList<>();
        for (ContactsReader.ContactItem c : ContactsReader.readContacts(RuntimeEnvironment.getApplication())) {
            // Each contact becomes "name pinyin phone".
            out.add(c.name + " " + c.pinyin + " " + c.phone);
        }
        return out;
    }

    /** Job 9: the contacts come sorted by pinyin with their numbers cleaned of country codes, spaces and dashes. */
    @Test
    public void contacts() {
        // "+86 138-0013-8000" becomes 13800138000 and "0086 10 1234" becomes 101234. "bob" sorts
        // before "zhangsan", whatever the input order.
        assertEquals(List.of("Bob bob 101234", "张三 zhangsan 13800138000"),
                read(new String[]{"张三", "+86 138-0013-8000"}, new String[]{"Bob", "0086 10 1234"}));
    }

    /** Names starting with a digit sort after letters; a row without a name is skipped. */
    @Test
    public void digitsLastAndNamelessSkipped() {
        // "110" sorts after "amy", and the nameless row with number 2 is dropped.
        assertEquals(List.of("Amy amy 1", "110 110 110"),
                read(new String[]{"110", "110"}, new String[]{null, "2"}, new String[]{"Amy", "1"}));
    }
}
