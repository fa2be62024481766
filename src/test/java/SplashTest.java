import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.content.Context;
import android.os.UserHandle;
import android.os.storage.StorageManager;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.autonavi.server.aos.serverkey;
import com.blm.activity.NewMapActivity;
import com.blm.activity.SplashActivity;
import com.sun.net.httpserver.HttpServer;
import com.valdevia.ad.AdSplashVideoView;
import com.valdevia.pages.webivew.page.WebViewPage;
import com.wellatix.ck.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.shadows.StorageVolumeBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

import unnamed.PageDialogManager;
import unnamed.SplashAdCache;
import unnamed.SplashAdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The splash ad, the multi-image guide and the ads' fetch, from the app's start. */
@RunWith(RobolectricTestRunner.class)
public class SplashTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The app keeps the ad, its file cache and its show count under these keys.
     */
    private final SharedPreferences prefs = app.getSharedPreferences("yy_sp_ad", 0);
    /**
     * Fixed once per test, so every ad's window is measured from the same instant.
     */
    private final long now = System.currentTimeMillis();
    private Host host;

    /** An ad (adId 10004) valid since yesterday until tomorrow, shown at most twice, one item per link (null: none). */
    private JSONObject ad(int type, String... links) throws Exception {
        JSONArray items = new JSONArray();
        for (int i = 0; i < links.length; i++) {
            items.put(new JSONObject().put("id", "" + i).put("resUrl", "u").put("resMd5", "M" + i).put("link", links[i]));
        }
        // 86400000 ms is one day, so the ad runs from yesterday to tomorrow. displayTime 3 gives
        // the 3 s countdown, and showTimes 2 caps it at two shows.
        return new JSONObject().put("adId", "10004").put("adType", type).put("startTime", "" + (now - 86400000))
                .put("endTime", "" + (now + 86400000)).put("displayTime", 3).put("showTimes", 2).put("adTagStatus", 1).put("ad", items);
    }

    /** Stores the ad and caches a picture for each of its items; answers the cached file. */
    private File store(JSONObject ad) throws Exception {
        File file = new File(app.getCacheDir(), "ad.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A real 4x4 PNG, so the image view decodes an actual bitmap.
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        JSONArray cache = new JSONArray();
        // Each cache entry is keyed by its item's resMd5 ("M0", "M1", and so on), and all of them
        // point at the same file.
        for (int i = 0; i < ad.getJSONArray("ad").length(); i++) cache.put(new JSONObject().put("id", "M" + i).put("file_path", file.getPath()));
        // commit rather than apply, so the values are written before the activity reads them.
        prefs.edit().putString("yy_sp_key_data_400", ad.toString()).putString("yy_sp_key_file_cache", cache.toString()).commit();
        return file;
    }

    private Activity start(Intent intent) throws Exception {
        // Cleared so closes() sees only this start's logs.
        ShadowLog.clear();
        // A fresh Host per start, so host.started lists only this start's activities.
        host = new Host();
        return host.launch(intent);
    }

    private Activity start() throws Exception {
        return start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /** The reasons the map page was told the splash closed with. */
    private static List<String> closes() {
        List<String> out = new ArrayList<>();
        // The map page logs "splash closed N": 0 when time runs out, the video fails or the last
        // page is tapped, 1 for a tapped link, and 2 for skip.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("NewMapActivity")) if (item.msg.startsWith("splash")) out.add(item.msg);
        return out;
    }

    /** The data of the intents each map page started with. */
    private List<String> maps() {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < host.started.size(); i++) {
            // String.valueOf, so an intent with no data shows as "null".
            if (host.started.get(i).get() instanceof NewMapActivity) out.add(String.valueOf(((NewMapActivity) host.started.get(i).get()).intentData.data));
        }
        return out;
    }

    /** Job 1: the map page shows a cached image ad over itself, counting down from 3 s, then takes it away; its show count becomes 1. */
    @Test
    public void imageAdCountsDownThenOpensTheMap() throws Exception {
        // The cast passes one null link instead of a null varargs array.
        store(ad(1, (String) null));
        Activity splash = start();
        // The launch goes through SplashActivity, and the ad shows on NewMapActivity.
        assertTrue(splash instanceof NewMapActivity);
        assertTrue(host.started.get(0).get() instanceof SplashActivity);
        assertNotNull(((BitmapDrawable) ((ImageView) splash.findViewById(R.id.ad_imageView)).getDrawable()).getBitmap());
        for (String left : new String[]{"3s跳过", "2s跳过", "1s跳过"}) {
            assertTrue(Host.texts(splash).toString(), Host.texts(splash).contains(left));
            assertFalse(splash.isFinishing());
            // Each second moves the label on: 3s, then 2s, then 1s.
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        // The countdown ends on the same activity, with the ad view removed from it.
        assertSame(splash, host.follow());
        assertNull(splash.findViewById(R.id.ad_imageView));
        assertEquals(List.of("null"), maps());
        assertEquals(List.of("splash closed 0"), closes());
        // One show is recorded against adId 10004.
        assertEquals("{\"ad_id\":\"10004\",\"ad_times\":1}", prefs.getString("yy_sp_key_show_times", null));
    }

    /** Job 1's rule: an ad past its end, one whose file is not cached, or one shown its times goes straight on. */
    @Test
    public void invalidAdsGoStraightOn() throws Exception {
        // The end time is one second past.
        JSONObject expired = ad(1, (String) null).put("endTime", "" + (now - 1000));
        JSONObject shownOut = ad(1, (String) null);
        for (JSONObject ad : new JSONObject[]{expired, ad(1, (String) null), shownOut}) {
            store(ad);
            // Two shows already reach showTimes 2. The middle ad has its file cache emptied, so
            // its file is not cached.
            if (ad == shownOut) prefs.edit().putString("yy_sp_key_show_times", "{\"ad_id\":\"10004\",\"ad_times\":2}").commit();
            else if (ad != expired) prefs.edit().putString("yy_sp_key_file_cache", "[]").commit();
            assertTrue(start() instanceof NewMapActivity);
            assertEquals(List.of("splash closed 0"), closes());
        }
    }

    /**
     * Job 2: skip closes with 2; on a cold start, before any page is open, a tap opens WebViewPage on the link through
     * the map's page router, and the splash ends at its time (that path does not close it).
     */
    @Test
    public void skipAndTapOnTheLink() throws Exception {
        store(ad(1, "https://localhost/ad"));
        NewMapActivity map = (NewMapActivity) start();
        map.findViewById(R.id.ad_time).performClick();
        assertEquals(List.of("splash closed 2"), closes());
        assertNull(map.findViewById(R.id.ad_time));

        map = (NewMapActivity) start();
        // No page is open before the tap, which makes this the cold-start path.
        assertNull(PageDialogManager.getCurrentPage());
        map.findViewById(R.id.ad_imageView).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("https://localhost/ad", ((WebViewPage) PageDialogManager.getCurrentPage()).pageInfo.getUrl());
        // The 3 s display time runs out, and the close reason is still 0 even though a page
        // opened.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertEquals(List.of("splash closed 0"), closes());
        assertSame(map, host.follow());
        // Only the WebViewPage is on the stack.
        assertEquals(1, map.pageRouter.getStack().size());
    }

    /** Job 2's app-scheme branch: a tap on a link of the app's scheme hands it to the map page and closes with 1. */
    @Test
    public void appSchemeLinkGoesToTheMapPage() throws Exception {
        store(ad(1, "yyapp://route?id=1"));
        start().findViewById(R.id.ad_imageView).performClick();
        host.follow();
        assertEquals(List.of("splash closed 1"), closes());
        assertTrue(maps().toString(), maps().contains("yyapp://route?id=1"));
    }

    /** Job 3: two ads make a pager of two pages with two dots; a tap before the last page does nothing, on it closes with 0; skip closes with 2. */
    @Test
    public void multiImageGuide() throws Exception {
        // Two null links give two items.
        JSONObject ad = ad(1, null, null);
        // The second item's bgColor is taken by the root layout once that page shows.
        ad.getJSONArray("ad").getJSONObject(1).put("bgColor", "#FF0000");
        store(ad);
        Activity splash = start();
        ViewPager pager = splash.findViewById(R.id.viewpager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(2, ((ViewGroup) splash.findViewById(R.id.pos_points_layout)).getChildCount());
        pager.getChildAt(0).performClick();
        assertFalse(splash.isFinishing());
        pager.setCurrentItem(1, true);
        // Twenty steps of 100 ms with computeScroll let the smooth scroll reach page 1.
        for (int i = 0; i < 20; i++) {
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            pager.computeScroll();
        }
        // 0xFFFF0000 is "#FF0000", fully opaque.
        assertEquals(0xFFFF0000, ((ColorDrawable) splash.findViewById(R.id.ad_root_layout).getBackground()).getColor());
        pager.getChildAt(1).performClick();
        assertTrue(host.follow() instanceof NewMapActivity);
        assertEquals(List.of("splash closed 0"), closes());

        // This start is the ad's second show, still within showTimes 2.
        store(ad);
        start().findViewById(R.id.ad_time).performClick();
        assertTrue(host.follow() instanceof NewMapActivity);
        assertEquals(List.of("splash closed 2"), closes());
    }

    /** Job 4: the ads are fetched from the api host, saved, and each file is downloaded under its md5; data null clears them. */
    @Test
    @SuppressWarnings("unchecked")
    public void fetchAndCacheAds() throws Exception {
        // The picture's bytes are kept for /img, then every key is cleared so nothing is stored
        // before the fetch.
        byte[] png = Files.readAllBytes(store(ad(1, (String) null)).toPath());
        prefs.edit().clear().commit();
        String md5 = SplashAdCache.computeMd5(new File(app.getCacheDir(), "ad.png"));
        ConcurrentLinkedQueue<String> answers = new ConcurrentLinkedQueue<>(), asked = new ConcurrentLinkedQueue<>();
        // Port 0 picks a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            // /img serves the picture; every other request consumes one queued answer.
            byte[] body = exchange.getRequestURI().getPath().equals("/img") ? png : answers.poll().getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://localhost:" + server.getAddress().getPort();
            // Ad requests go to the local server.
            serverkey.set("hostTravel", base);
            File volume = new File(app.getFilesDir(), "emulated0");
            assertTrue(volume.mkdirs());
            // Gives the app a mounted volume, and the manager is then made again on it.
            shadowOf((StorageManager) app.getSystemService(Context.STORAGE_SERVICE)).addStorageVolume(
                    new StorageVolumeBuilder("v0", volume, "internal", UserHandle.getUserHandleForUid(0), "mounted").build());
            Field instance = SplashAdManager.class.getDeclaredField("instance"); // made again on this test's storage
            instance.setAccessible(true);
            instance.set(null, null);
            JSONObject ad = ad(1, (String) null);
            // resMd5 is the real md5 of the served file, and the download is stored under that
            // md5.
            ad.getJSONArray("ad").getJSONObject(0).put("resUrl", base + "/img").put("resMd5", md5);
            answers.add(new JSONObject().put("code", 1).put("data", ad).toString());
            SplashAdManager.getInstance(app).requestSplash(true);
            File cached = new File(SplashAdManager.cacheDir, md5);
            // Waits up to 500 times 20 ms for the file cache to name the downloaded path, idling
            // the looper so posted results run.
            for (int i = 0; i < 500 && !prefs.getString("yy_sp_key_file_cache", "").contains(cached.getPath()); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            // The first request is the ads fetch.
            assertEquals("POST /api/v1/ops/res/getOpenScreenV2", asked.peek());
            assertEquals(ad.toString(), prefs.getString("yy_sp_key_data_400", null));
            assertTrue(new JSONArray(prefs.getString("yy_sp_key_file_cache", "")).getJSONObject(0).toString().contains(md5));
            assertTrue(java.util.Arrays.equals(png, Files.readAllBytes(cached.toPath())));

            // An answer with data null clears both the stored ad and the file cache.
            answers.add("{\"code\":1,\"data\":null}");
            SplashAdManager.getInstance(app).requestSplash(true);
            for (int i = 0; i < 500 && prefs.contains("yy_sp_key_data_400"); i++) {
                Thread.sleep(20);
                ShadowLooper.idleMainLooper();
            }
            assertFalse(prefs.contains("yy_sp_key_data_400"));
            assertFalse(prefs.contains("yy_sp_key_file_cache"));
        } finally {
            server.stop(0);
        }
    }

    /** Job 5: a video ad plays its cached file; when it can't play, the splash goes on to the map; a tap on its link closes it with 1. */
    @Test
    public void videoAdPlaysTheCachedFile() throws Exception {
        File file = store(ad(2, (String) null));
        Activity splash = start();
        ShadowVideoView video = shadowOf((AdSplashVideoView) splash.findViewById(R.id.ad_videoView));
        assertEquals(file.getPath(), video.getVideoPath());
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());
        assertFalse(splash.isFinishing());
        // An error callback from the video ends the splash.
        video.getOnErrorListener().onError(null, 1, 0);
        assertTrue(host.follow() instanceof NewMapActivity);
        assertEquals(List.of("splash closed 0"), closes());

        store(ad(2, "https://localhost/v"));
        // A tap on a video ad that has a link closes with 1.
        start().findViewById(R.id.ad_videoView).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("splash closed 1"), closes());
    }
}
