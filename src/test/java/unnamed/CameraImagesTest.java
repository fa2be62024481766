package unnamed;

import android.app.Activity;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import android.graphics.drawable.Drawable;
import com.alibaba.android.ark.AIMAuthToken;
import com.alibaba.android.ark.AIMAuthTokenCallback;
import com.alibaba.android.ark.AIMAuthTokenGotCallback;
import com.alibaba.android.ark.AIMEngine;
import com.alibaba.android.ark.AIMEngineStartListener;
import com.alibaba.android.ark.AIMError;
import com.alibaba.android.ark.AIMManager;
import com.alibaba.android.ark.AIMManagerCreateListener;
import com.alibaba.android.ark.AIMUserId;
import com.autonavi.common.imageloader.ImageLoader;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.image.PictureParams;
import com.autonavi.minimap.ajx3.loader.ImageCallback;
import pl.droidsonroids.gif.GifDrawable;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpServer;
import com.valdevia.ajx3.Ajx3Application;
import com.valdevia.ajx3.views.AjxQRView;
import com.valdevia.ajx3.views.AjxScaleImg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.util.DataSource;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The camera, QR scan, image loading, picture viewer and album jobs, on AJX pages the engine stand-in plays. */
@RunWith(RobolectricTestRunner.class)
public class CameraImagesTest {
    private Activity activity;
    private AjxContext page;

    @Before
    public void openPage() {
        // The AJX application setup must run before any AjxView loads a page.
        new Ajx3Application().onApplicationCreate();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AjxView root = new AjxView(activity);
        activity.setContentView(root);
        root.load("path://b/src/p/O.page.js", null, null);
        page = root.getAjxContext();
    }

    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Real-time deadline of 10 s, polling every 20 ms. The main looper is idled each round so
        // callbacks posted there arrive.
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
    }

    private Object[] event(String name) {
        for (Object[] e : page.jsEvents) if (name.equals(e[0])) return e;
        return null;
    }

    /**
     * getDeclaredField finds only fields declared on c itself, not inherited ones. Pass null as o
     * for a static field.
     */
    private static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /**
     * Writes a w×h PNG, making parent directories first, and returns the file so callers can
     * chain.
     */
    private static File png(File file, int w, int h) throws Exception {
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** Job 1: no camera fires cameraError; "startscan" opens it, a frame with the QR code of "hello" fires capture; "stopscan" closes it. */
    @Test
    public void qrScanView() throws Exception {
        // With no camera registered, opening fails on the first surface, which fires cameraError.
        ShadowCamera.clearCameraInfo();
        BaseProperty<?> qr = page.getDomTree().createView("qrview", null, "capture", "onCapture", "cameraError", "onError", "action", "startscan");
        AjxQRView view = (AjxQRView) qr.getView();
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        assertNotNull(event("cameraError"));

        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        // Sending "startscan" again retries now that a camera exists.
        qr.updateAttribute("action", "startscan", false, false, false, false);
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        Camera camera = (Camera) field(view.getCameraManager(), com.google.zxing.ajx3.CameraManager.class, "camera");
        // NV21 size is 640 × 480 luma bytes plus half that for chroma: 460800 bytes. A value of
        // 128 is neutral chroma.
        byte[] nv21 = new byte[640 * 480 * 3 / 2];
        Arrays.fill(nv21, (byte) 128);
        // A 400×400 code centred in 640×480: x offset (640 − 400) / 2 = 120, y offset (480 − 400)
        // / 2 = 40. Only the luma plane is drawn.
        BitMatrix code = new QRCodeWriter().encode("hello", BarcodeFormat.QR_CODE, 400, 400);
        for (int y = 0; y < 480; y++) {
            for (int x = 0; x < 640; x++) {
                boolean dark = x >= 120 && x < 520 && y >= 40 && y < 440 && code.get(x - 120, y - 40);
                nv21[y * 640 + x] = (byte) (dark ? 0 : 255);
            }
        }
        shadowOf(camera).invokePreviewCallback(nv21);
        waitFor(() -> event("capture") != null);
        Object[] capture = event("capture");
        assertEquals(qr.getNodeId(), capture[1]);
        assertEquals(Arrays.<Object>asList(2, "content", "hello"), ((Parcel) capture[2]).values());

        qr.updateAttribute("action", "stopscan", false, false, false, false);
        // Stopping the scan closes and releases the camera before the call returns.
        assertFalse(view.getCameraManager().isOpen());
        assertTrue(shadowOf(camera).isReleased());
    }

    /** Job 5: "i_$wx$h.png" on a 300x200 px view at 640 dpi is loaded, once laid out, as "i_150x100.png" from the server. */
    @Test
    @Config(qualifiers = "xxxhdpi")
    public void networkImageWithSize() throws Exception {
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, body);
        List<String> asked = new ArrayList<>();
        // Port 0 lets the system pick a free port.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            asked.add(exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, body.size());
            exchange.getResponseBody().write(body.toByteArray());
            exchange.close();
        });
        server.start();
        try {
            String url = "http://localhost:" + server.getAddress().getPort() + "/i_$wx$h.png";
            ImageView view = (ImageView) page.getDomTree().createView("scaleimage", null, "width", 75, "height", 50, "src", url).getView();
            // The size placeholders cannot be filled before layout, so nothing loads until the
            // view is measured.
            assertNull(view.getDrawable());
            waitFor(() -> view.getDrawable() != null);
            assertEquals(300, view.getWidth());
            // Exactly one request, with both placeholders replaced.
            assertEquals(Arrays.asList("/i_150x100.png"), asked);
        } finally {
            server.stop(0);
        }
    }

    /** Job 6: "./img/s.png" of page path://b/src/p/O.page.js is the bundle file path://b/src/p/img/s.png. */
    @Test
    public void bundleBitmap() throws Exception {
        File base = new File(activity.getFilesDir(), "base");
        png(new File(base, "b/src/p/img/s.png"), 7, 5);
        AjxFileInfo.setCurrent(new AjxFileInfo(base.getPath(), null, "{\"bundles\":[{\"name\":\"b\",\"fileName\":\"b\"}]}"));
        Bitmap bitmap = BitmapLoader.loadBitmap(page, "./img/s.png");
        assertEquals(7, bitmap.getWidth());
        assertEquals(5, bitmap.getHeight());
    }

    /** The driver's IM session on the hub (as a login leaves it), or none. */
    private static void imSession(String uid) throws Exception {
        if (uid == null) {
            // With no media service, "im:" loads fail.
            IMService.getInstance().imState.mediaService = null;
            return;
        }
        AIMEngine engine = AIMEngine.CreateAIMEngine();
        engine.GetSettingService().SetAuthTokenCallback(new AIMAuthTokenCallback() {
            @Override public void OnCallback(AIMUserId id, AIMAuthTokenGotCallback got) { got.OnSuccess(new AIMAuthToken("a", "r")); }
        });
        engine.Start(new AIMEngineStartListener() {
            @Override public void onSuccess() { }
            @Override public void onFailure(AIMError e) { }
        });
        AIMManager[] manager = new AIMManager[1];
        engine.CreateIMManager(new AIMUserId(uid, "ck"), null, new AIMManagerCreateListener() {
            @Override public void onSuccess(AIMManager m) { manager[0] = m; }
            @Override public void onFailure(AIMError e) { }
        });
        manager[0].GetAuthService().Login();
        IMService.getInstance().imState.mediaService = manager[0].GetMediaService();
    }

    /** The IM server's media (the hub's), by media id. */
    @SuppressWarnings("unchecked")
    private static java.util.Map<String, byte[]> imMedia() throws Exception {
        // "media" is static, so there is no target object.
        return (java.util.Map<String, byte[]>) field(null, Class.forName("com.alibaba.android.ark.AIMHub"), "media");
    }

    /**
     * Job 4: an "im:" picture is downloaded through the IM media downloader, decoded and kept in memory and on disk:
     * it is answered from there once the server has it no more; without an IM login the load fails.
     */
    @Test
    public void imImage() throws Exception {
        // A fresh id each run, so no disk cache entry from an earlier run can answer.
        String mediaId = "x" + System.nanoTime() + ".png";
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(9, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        imMedia().put(mediaId, png.toByteArray());
        String url = "im:https://media.host/" + mediaId;
        List<Object> answers = new ArrayList<>();
        ImageCallback callback = new ImageCallback() {
            @Override public void onGifLoaded(GifDrawable drawable) { answers.add(drawable); }
            @Override public void onBitmapLoaded(Bitmap bitmap) { answers.add(bitmap); }
            @Override public void onBitmapFailed(Drawable errorDrawable) { answers.add("failed"); }
            @Override public void onPrepareLoad(Drawable placeHolderDrawable) { }
        };
        Runnable load = () -> Ajx.getInstance().lookupLoader(url).loadImage(null, page, PictureParams.make(page, url, false), callback);

        imSession(null);
        load.run();
        // Without a login, the failure arrives during the call itself.
        assertEquals(Arrays.<Object>asList("failed"), answers);
        // the loader's disk cache opens on a thread of its own; the picture reaches the disk only once it is open
        Object disk = field(ImageLoadManager.getInstance(), ImageLoadManager.class, "diskCache");
        // The picture is written to disk only if the disk cache is already open. Without this
        // wait, the last step would have nothing to read.
        waitFor(() -> field(disk, DiskImageCache.class, "diskCache") != null);
        try {
            imSession("driver" + System.nanoTime());
            load.run();
            waitFor(() -> answers.size() == 2);
            assertEquals(9, ((Bitmap) answers.get(1)).getWidth());
            imMedia().remove(mediaId);
            load.run();
            // With the media gone from the server, the memory cache answers during the call.
            assertEquals(3, answers.size());
            assertTrue(answers.get(2) instanceof Bitmap);
            ImageLoader.with(activity).getMemoryCache().clear();
            // With memory cleared, only the disk cache can answer. The height of 6 shows it is the
            // same picture.
            load.run();
            waitFor(() -> answers.size() == 4);
            assertEquals(6, ((Bitmap) answers.get(3)).getHeight());
        } finally {
            // Clears the login so later tests start with no IM session.
            imSession(null);
        }
    }

    /**
     * Two fingers on the diagonal at 300 ± span on both axes. Their distance grows from 2√2·from
     * to 2√2·to through one midpoint move, 20 ms per event.
     */
    private static void pinch(View view, float from, float to) {
        long t = SystemClock.uptimeMillis();
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        float[] spans = {from, from, (from + to) / 2, to, to, to};
        // Pointer index 1 goes in the action's index bits for the second finger's down and up.
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT),
                MotionEvent.ACTION_UP};
        for (int i = 0; i < actions.length; i++) {
            // Only the first finger is down for the first and last events.
            int n = i == 0 || i == 5 ? 1 : 2;
            MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            coords[0].x = coords[0].y = 300 - spans[i];
            coords[1].x = coords[1].y = 300 + spans[i];
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20 * i, actions[i], n, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        }
    }

    /** Job 7: two fingers zoom the image; scalable "false" resets it and stops the zoom. */
    @Test
    public void zoomableImage() throws Exception {
        BaseProperty<?> property = page.getDomTree().createView("scaleimage", null, "width", 600, "height", 600, "scalable", "true");
        AjxScaleImg view = (AjxScaleImg) property.getView();
        pinch(view, 100, 300);
        // Only a lower bound is checked, not the full ratio of the spans.
        assertTrue(view.getZoomScale() > 1.2f);
        property.updateAttribute("scalable", "false", false, false, false, false);
        // Setting scalable to "false" returns the scale to exactly 1 at once, and later pinches
        // leave it there.
        assertEquals(1f, view.getZoomScale(), 0f);
        pinch(view, 100, 300);
        assertEquals(1f, view.getZoomScale(), 0f);
    }

    /** Job 8: the viewer opened on the second of two pictures shows "2/2"; deleting it tells the listener 1 and shows "1/1". */
    @Test
    public void pictureViewerDeletes() throws Exception {
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png(new File(activity.getCacheDir(), "a.png"), 4, 4).getPath());
        paths.add(png(new File(activity.getCacheDir(), "b.png"), 4, 4).getPath());
        List<Integer> deleted = new ArrayList<>();
        // Opened at 2, the viewer shows the second of two pictures. Deleting it reports 1 to the
        // listener.
        ErrorPictureDialog dialog = new ErrorPictureDialog(activity, paths, deleted::add, 2);
        dialog.show();
        ShadowLooper.idleMainLooper();
        TextView title = dialog.findViewById(com.autonavi.minimap.common.R.id.title_text_name);
        assertEquals("2/2", title.getText().toString());
        dialog.findViewById(com.autonavi.minimap.common.R.id.title_btn_right).performClick();
        assertEquals(View.VISIBLE, dialog.findViewById(com.autonavi.minimap.common.R.id.delete_footer).getVisibility());
        dialog.findViewById(com.autonavi.minimap.common.R.id.footer_delete_btn).performClick();
        assertEquals(Arrays.asList(1), deleted);
        assertEquals("1/1", title.getText().toString());
        // The dialog stays open while a picture remains.
        assertTrue(dialog.isShowing());
    }

    /** Job 9: each album row shows its name ("全部" for all videos), count and cover; a video's duration and thumbnail. */
    @Test
    public void albumListAndVideoHelpers() throws Exception {
        File cover = png(new File(activity.getCacheDir(), "cover.png"), 8, 8);
        MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "bucket_id", "_data", "bucket_display_name", "count"});
        // The bucket_id "-1" row is titled "全部" whatever its display name. Other rows keep their
        // own.
        cursor.addRow(new Object[]{1, "-1", cover.getPath(), "All", 5});
        cursor.addRow(new Object[]{2, "7", cover.getPath(), "Camera", 3});
        AlbumAdapter adapter = new AlbumAdapter(activity);
        adapter.changeCursor(cursor);
        FrameLayout parent = new FrameLayout(activity);
        View all = adapter.getView(0, null, parent), camera = adapter.getView(1, null, parent);
        assertEquals("全部", ((TextView) all.findViewById(com.blm.videorecorder.R.id.album_name)).getText().toString());
        assertEquals("5", ((TextView) all.findViewById(com.blm.videorecorder.R.id.album_media_count)).getText().toString());
        assertNotNull(((ImageView) all.findViewById(com.blm.videorecorder.R.id.album_cover)).getDrawable());
        assertEquals("Camera", ((TextView) camera.findViewById(com.blm.videorecorder.R.id.album_name)).getText().toString());

        File video = new File(activity.getCacheDir(), "v.mp4");
        new FileOutputStream(video).close();
        // Robolectric's retriever shadow keys metadata and frames by data source. The duration is
        // registered under the context-and-Uri form and the frame under the plain path.
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(activity, Uri.fromFile(video)),
                android.media.MediaMetadataRetriever.METADATA_KEY_DURATION, "2000");
        assertEquals(2000, VideoUtils.getVideoDuration(activity, video.getPath()));
        ShadowMediaMetadataRetriever.addFrame(DataSource.toDataSource(video.getPath()), 1, Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        File thumbs = new File(activity.getCacheDir(), "thumb");
        String thumb = VideoUtils.extractThumbnail("file://" + video.getPath(), thumbs.getPath(), null);
        assertEquals(new File(thumbs, "v.jpg").getPath(), thumb);
        assertTrue(new File(thumb).length() > 0);
        // A video that does not exist gives null, not an exception.
        assertNull(VideoUtils.extractThumbnail(new File(activity.getCacheDir(), "none.mp4").getPath(), thumbs.getPath(), null));
    }
}
