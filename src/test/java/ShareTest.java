import android.app.Activity;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.blm.activity.NewMapActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.valdevia.pages.webivew.page.WebViewPage;
import com.wellatix.ck.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import blmpkg.com.blm.jsaction.JavaScriptMethods;
import unnamed.PageDialogManager;
import unnamed.PageParams;
import unnamed.ShareCallbackRegistry;
import unnamed.ShareContent;
import unnamed.ShareController;
import unnamed.ShareFinishCallback;
import unnamed.ShareParams;
import unnamed.ShareStatusCallback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The share panel on NewMapActivity's current page and its channels: copy link, WeChat, DingTalk, more. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    static final String URL = "https://m.amap.com/r?id=1";
    final Application app = RuntimeEnvironment.getApplication();
    final Host host = new Host();
    final List<String> reports = new ArrayList<>();
    NewMapActivity map;
    WebViewPage web;
    String url = URL;
    String imagePath = "";

    @Before
    public void start() throws Exception {
        map = (NewMapActivity) host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        web = h5(map);
        ShareController.lastClickTime = 0;
    }

    /** An H5 page on NewMapActivity's page stack. */
    static WebViewPage h5(NewMapActivity map) {
        map.pageRouter.startPage(AjxTest.Home.class, null);
        PageDialogManager.getCurrentPage().openPage(WebViewPage.class, AjxTest.url("http://localhost/h5"));
        return (WebViewPage) PageDialogManager.getCurrentPage();
    }

    /** The page's script calls a JS action of the app ("jsInterface"); answers what the app last called back. */
    static String send(WebViewPage web, String json) {
        ((JavaScriptMethods) shadowOf(web.pageInfo).getJavascriptInterface("jsInterface")).send(json);
        ShadowLooper.idleMainLooper();
        return shadowOf(web.pageInfo).getLastLoadedUrl();
    }

    /** The script's "share" with these buttons; each result the page is told of is recorded as "type result". */
    void open(int... buttons) throws Exception {
        send(web, new JSONObject().put("action", "share").put("title", "分享路线").put("buttons", new JSONArray(buttons))
                .put("url", url).put("content", "去这里").put("imagePath", imagePath).put("_action", "S").put("callback", "cb").toString());
    }

    /** The results the page was told of since the last call. */
    List<String> told() throws Exception {
        ShadowLooper.idleMainLooper();
        String last = shadowOf(web.pageInfo).getLastLoadedUrl();
        if (last != null && last.startsWith("javascript:cb(")) {
            JSONObject answer = new JSONObject(last.substring(14, last.length() - 1));
            assertEquals("S", answer.getString("_action"));
            reports.add(answer.getInt("type") + " " + answer.getInt("result"));
            web.pageInfo.loadUrl("about:blank");
        }
        return reports;
    }

    void choose(String title) throws Exception {
        ViewGroup list = map.findViewById(R.id.share_list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i);
            if (title.equals(((TextView) item.findViewById(R.id.text)).getText().toString())) item.performClick();
        }
        ShadowLooper.idleMainLooper();
        told();
    }

    static String toast() {
        ShadowLooper.idleMainLooper();
        Toast toast = ShadowToast.getLatestToast();
        return toast == null ? null : ((TextView) toast.getView().findViewById(R.id.text_toast)).getText().toString();
    }

    boolean panelShown() {
        return Host.texts(map).contains("分享路线");
    }

    static void install(Context context, String pkg, boolean wechat) throws Exception {
        install(context, pkg, wechat ? 0x28000000 : 0);
    }

    /** Installs an app; a WeChat (wechatApi above 0) with its signature, API level and pay activity. */
    static void install(Context context, String pkg, int wechatApi) throws Exception {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        if (wechatApi > 0) {
            // the real WeChat SDK checks WeChat's signing certificate and reads its API level and pay activity from its meta-data
            Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
            sig.setAccessible(true);
            info.signatures = new Signature[]{new Signature((String) sig.get(null))};
            info.applicationInfo.metaData = new Bundle();
            info.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", wechatApi);
            info.applicationInfo.metaData.putString("com.tencent.mm.BuildInfo.OPEN_SDK_PAY_ENTRY_CLASSNAME", "com.tencent.mm.plugin.wallet_index.ui.OrderHandlerUI");
        }
        shadowOf(context.getPackageManager()).installPackage(info);
    }

    /** WeChat's answer as it comes to one of the app's entry activities (cmd 2 share, 5 pay, 19 mini-program). */
    static Intent fromWechat(Context context, String activity, BaseResp resp, int cmd) throws Exception {
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        String content = "weixin://resp";
        Object checksum = Class.forName("com.tencent.mm.opensdk.channel.a.a").getMethod("a", String.class, int.class, String.class)
                .invoke(null, content, 0x26060000, "com.tencent.mm");
        return new Intent().setClassName(context, activity).putExtras(extras).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", content).putExtra("_mmessage_sdkVersion", 0x26060000)
                .putExtra("_mmessage_appPackage", "com.tencent.mm").putExtra("_mmessage_checksum", (byte[]) checksum)
                .putExtra("_wxapi_command_type", cmd);
    }

    /** Job 1: the script's "share" opens the panel on the current page; it shows the asked-for buttons under its title; cancel or a tap outside closes it and clears the registry. */
    @Test
    public void panel() throws Exception {
        open(3, 4, 6, 11);
        assertEquals(Arrays.asList("分享路线", "微信", "朋友圈", "复制链接", "钉钉", "取消"), Host.texts(map).subList(0, 6));
        map.findViewById(R.id.cancel).performClick();
        assertFalse(panelShown());
        open(3, 4, 6, 11);
        View layer = (View) map.findViewById(R.id.share_content_view).getParent();
        layer.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertFalse(panelShown());
        ShareCallbackRegistry.getInstance().notifyCallbacks(3, 0);
        assertEquals(new ArrayList<String>(), told());
    }

    /** Job 2: copy link puts the url with the app's src on the clipboard, toasts and reports (6, 0); an empty url toasts the failure. */
    @Test
    public void copyLink() throws Exception {
        open(6);
        choose("复制链接");
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(URL + "&src=app_ck", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("链接已复制", toast());
        assertTrue(told().contains("6 0"));
        assertFalse(panelShown());
        reports.clear();
        url = "";
        ShareController.lastClickTime = 0;
        open(6);
        choose("复制链接");
        assertEquals("复制链接失败", toast());
        // the panel's own check toasts and clears the registry (ClipboardShare's -1 is for an empty content it is handed)
        assertEquals(new ArrayList<String>(), told());
    }

    /** Job 3: without WeChat, 微信 reports -2 with a toast; with it the request goes to WeChat and its answer through WXEntryActivity reports success. */
    @Test
    public void wechat() throws Exception {
        open(3, 4);
        choose("微信");
        assertEquals("请先安装最新版微信", toast());
        assertTrue(told().contains("3 -2"));
        install(app, "com.tencent.mm", true);
        ShareController.lastClickTime = 0;
        open(3, 4);
        choose("朋友圈");
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        assertEquals(1, sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1));
        assertEquals(URL, sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = sent.getStringExtra("_wxapi_basereq_transaction");
        Activity entry = host.launch(fromWechat(app, "com.wellatix.ck.wxapi.WXEntryActivity", resp, 2));
        assertTrue(told().contains("4 0"));
        assertTrue(host.started.get(host.started.size() - 1).get().isFinishing());
        assertFalse(entry instanceof com.wellatix.ck.wxapi.WXEntryActivity);
    }

    /** Job 3: with DingTalk the web page goes to it, and its answer through DDShareActivity reports (11, 0). */
    @Test
    public void dingtalk() throws Exception {
        install(app, "com.alibaba.android.rimet", false);
        open(11);
        choose("钉钉");
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.alibaba.android.rimet", sent.getPackage());
        assertEquals(URL + "&src=app_ck", sent.getStringExtra("_dd_url"));
        host.launch(new Intent().setClassName(app, "com.wellatix.ck.ddshare.DDShareActivity").putExtra("_dd_errcode", 0));
        assertTrue(told().contains("11 0"));
    }

    /** Job 4: 更多 sends a chooser of ACTION_SEND with the text and the url, or with the file. */
    @Test
    public void more() throws Exception {
        open(7);
        choose("更多");
        Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("去这里 " + URL + "&src=app_ck", send.getStringExtra(Intent.EXTRA_TEXT));
        File picture = new File(app.getFilesDir(), "route.png");
        assertTrue(picture.createNewFile());
        imagePath = picture.getPath();
        ShareController.lastClickTime = 0;
        open(7);
        choose("更多");
        send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("image/png", send.getType());
        assertTrue(send.getParcelableExtra(Intent.EXTRA_STREAM).toString().startsWith("content://com.wellatix.ck.fileprovider/"));
        assertTrue(told().contains("7 0"));
    }

    /** A second choice within a second, or one without network, closes the panel without sharing. */
    @Test
    public void fastClickAndNoNetwork() throws Exception {
        open(6);
        ShareController.lastClickTime = System.currentTimeMillis();
        choose("复制链接");
        assertFalse(panelShown());
        assertNull(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip());
        ShareController.lastClickTime = 0;
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        open(6);
        choose("复制链接");
        assertEquals("网络不可用，请检查网络后重试", toast());
        assertNull(((ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip());
    }

    /** DingTalk missing reports -2; WeChat's cancel answer reports -1 with the failure toast; a non-amap link keeps no src. */
    @Test
    public void failures() throws Exception {
        open(11);
        choose("钉钉");
        assertEquals("请先安装钉钉", toast());
        install(app, "com.tencent.mm", true);
        url = "https://example.com/x";
        ShareController.lastClickTime = 0;
        open(3, 6);
        choose("微信");
        Intent sent = shadowOf(app).getNextStartedActivity();
        assertEquals(url, sent.getStringExtra("_wxwebpageobject_webpageUrl"));
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.transaction = "3";
        host.launch(fromWechat(app, "com.wellatix.ck.wxapi.WXEntryActivity", resp, 2));
        assertEquals("分享失败", toast());
        assertTrue(told().containsAll(Arrays.asList("11 -2", "3 -1")));
    }

    /** A share's result reaches the page's status callback once, and its finish callback. */
    @Test
    public void resultReachesEachCallbackOnce() {
        List<String> heard = new ArrayList<>();
        PageParams page = new PageParams();
        page.put("shareData", new ShareParams());
        page.put("shareStatusCallback", new ShareStatusCallback() {
            @Override public ShareContent getItem(int shareType) { return null; }
            @Override public void onProgress(int shareType, int result) { heard.add("status " + shareType + " " + result); }
        });
        page.put("shareFinishCallback", (ShareFinishCallback) (shareType, result) -> heard.add("finish " + shareType + " " + result));
        new ShareController(page);
        ShareCallbackRegistry.getInstance().notifyCallbacks(6, 0);
        assertEquals(Arrays.asList("finish 6 0", "status 6 0"), heard);
    }
}
