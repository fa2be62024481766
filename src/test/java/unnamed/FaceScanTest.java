package unnamed;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.Looper;
import android.util.Size;
import android.view.Surface;
import android.view.TextureView;

import com.autonavi.minimap.ajx3.context.AjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.valdevia.ajx3.Ajx3Application;
import com.valdevia.ajx3.facescan.Ajx3FaceScanView;
import com.valdevia.ajx3.views.Ajx3Facescan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowCameraDeviceImpl;
import org.robolectric.shadows.ShadowImageReader;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowTotalCaptureResult;
import org.robolectric.shadows.StreamConfigurationMapBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face scan jobs: camera1 (Ajx3FaceScanView) and camera2 (FaceScanCamera), Robolectric's cameras as the device. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = {FaceScanTest.ShadowFrame.class, FaceScanTest.ShadowDevice.class})
public class FaceScanTest {
    /** The device's side of a camera2 frame: its YUV planes (none: a broken frame). */
    @Implements(className = "android.media.ImageReader$SurfaceImage", isInAndroidSdk = false)
    public static class ShadowFrame extends ShadowImageReader.ShadowSurfaceImage {
        /**
         * Shared by every frame of a test. While null, getPlanes throws, which the camera2 scan
         * treats as a broken frame; openPage resets it, since a static outlives a test.
         */
        static Image.Plane[] planes;

        @Implementation
        protected Image.Plane[] getPlanes() {
            // Throwing here rather than returning an empty array is what drives the clipException
            // step of faceScanCamera2.
            if (planes == null) throw new IllegalStateException("no planes");
            return planes;
        }
    }

    /** A session callback without a handler runs on the calling thread's looper, as the device does. */
    @Implements(className = "android.hardware.camera2.impl.CameraDeviceImpl", isInAndroidSdk = false)
    public static class ShadowDevice extends ShadowCameraDeviceImpl {
        @Implementation
        @Override
        protected void createCaptureSession(List<Surface> outputs, CameraCaptureSession.StateCallback callback, Handler handler)
                throws CameraAccessException {
            // A null handler is replaced by one on this thread's looper, so session callbacks only
            // run when the test idles that looper, never inline.
            super.createCaptureSession(outputs, callback, handler != null ? handler : new Handler(Looper.myLooper()));
        }
    }

    private Activity activity;
    private AjxContext page;

    @Before
    public void openPage() {
        new Ajx3Application().onApplicationCreate();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        AjxView root = new AjxView(activity);
        activity.setContentView(root);
        root.load("path://b/src/p/O.page.js", null, null);
        page = root.getAjxContext();
        // Each test starts with broken frames until it sets planes itself.
        ShadowFrame.planes = null;
    }

    // Polls for up to 10 s, idling the main looper each round so posted work and page events run.
    // The 20 ms sleep leaves time for camera and timer threads.
    private static void waitFor(Callable<Boolean> done) throws Exception {
        for (long end = System.currentTimeMillis() + 10000; !done.call(); Thread.sleep(20)) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            ShadowLooper.idleMainLooper();
        }
    }

    // Entries of jsEvents hold the name at index 0 and the EventInfo at index 2. The first match
    // wins, and null means the event has not fired.
    private EventInfo event(String name) {
        for (Object[] e : page.jsEvents) if (name.equals(e[0])) return (EventInfo) e[2];
        return null;
    }

    // getDeclaredField finds only fields declared in c itself, so c must be the declaring class,
    // not a subclass.
    private static Object field(Object o, Class<?> c, String name) throws Exception {
        Field f = c.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    /** Job 2: a preview frame is cut to the clipping rect, saved under the scan directory; the page gets decode_succeeded. */
    @Test
    public void faceScanCamera1() throws Exception {
        // The only camera is a front one at id 0, so the camera1 view can open nothing else.
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.clearCameraInfo();
        ShadowCamera.addCameraInfo(0, front);
        BaseProperty<?> scan = page.getDomTree().createView("facescanview", null,
                "autoScan", "true", "samplingFrequency", "2", "clippingRect", "10px 20px 60px 90px");
        Ajx3FaceScanView view = (Ajx3FaceScanView) scan.getView();
        view.onSurfaceTextureAvailable(new SurfaceTexture(0), 480, 640);
        Camera camera = (Camera) field(view.getCameraManager(), CameraManager2.class, "camera");
        // Advances the looper clock by 2 s, matching samplingFrequency "2", before the frame is
        // handed in.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // An NV21-sized frame for 640x480: 640*480 luma bytes plus half as many chroma bytes,
        // 460800 in all. All zeros, so no face is found (face_number 0).
        shadowOf(camera).invokePreviewCallback(new byte[640 * 480 * 3 / 2]);
        waitFor(() -> event("decode_succeeded") != null);
        EventInfo decoded = event("decode_succeeded");
        assertEquals(scan.getNodeId(), decoded.nodeId);
        assertEquals(0, decoded.content.get("face_number"));
        String path = (String) decoded.content.get("face_image_file_path");
        assertTrue(path, path.startsWith(activity.getExternalCacheDir().getPath() + "/scan/"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // clippingRect "10px 20px 60px 90px" gives 60-10 = 50 wide and 90-20 = 70 high.
        assertEquals(50, saved.getWidth());
        assertEquals(70, saved.getHeight());
        // Destroying the surface must release the camera1 device.
        view.onSurfaceTextureDestroyed(null);
        assertTrue(shadowOf(camera).isReleased());
    }

    // A camera2 device with sensor orientation 90, face detect mode 0 only, and 640x480 outputs,
    // YUV_420_888 among them.
    private CameraCharacteristics camera2(int facing) {
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics s = shadowOf(c);
        s.set(CameraCharacteristics.LENS_FACING, facing);
        s.set(CameraCharacteristics.SENSOR_ORIENTATION, 90);
        s.set(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES, new int[]{0});
        s.set(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP, StreamConfigurationMapBuilder.newBuilder()
                .addOutputSize(ImageFormat.YUV_420_888, new Size(640, 480)).addOutputSize(new Size(640, 480)).build());
        return c;
    }

    /** The face scan view of a page with the camera2 device, its preview surface there. */
    private FaceScanProperty2 camera2Page(Object... attributes) throws Exception {
        // The permission is granted before the view is created, so the camera can be opened.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraManager manager = (CameraManager) activity.getSystemService(android.content.Context.CAMERA_SERVICE);
        // Back camera at id "0", front at id "1".
        shadowOf(manager).addCamera("0", camera2(CameraCharacteristics.LENS_FACING_BACK));
        shadowOf(manager).addCamera("1", camera2(CameraCharacteristics.LENS_FACING_FRONT));
        FaceScanProperty2 scan = (FaceScanProperty2) page.getDomTree().createView("facescan", null, attributes);
        // Lets the view's main-looper setup run before the surface exists.
        ShadowLooper.idleMainLooper();
        Ajx3Facescan view = (Ajx3Facescan) scan.getView();
        SurfaceTexture texture = new SurfaceTexture(0);
        view.setSurfaceTexture(texture);
        TextureView.SurfaceTextureListener listener = view.getSurfaceTextureListener();
        // The listener is called by hand, with the view's 480x640 size.
        listener.onSurfaceTextureAvailable(texture, 480, 640);
        return scan;
    }

    // Completes a capture first, then posts an empty canvas to the reader's surface so the
    // ImageReader delivers an image.
    private static void postFrame(FaceScanCamera camera) throws Exception {
        camera.captureCallback.onCaptureCompleted(camera.captureSession, null, ShadowTotalCaptureResult.newTotalCaptureResult());
        Surface surface = ((ImageReader) field(camera, FaceScanCamera.class, "imageReader")).getSurface();
        Canvas canvas = surface.lockCanvas(null);
        surface.unlockCanvasAndPost(canvas);
    }

    // getBuffer hands out a fresh zeroed buffer of the given size on every call.
    private static Image.Plane plane(int size, int rowStride, int pixelStride) {
        return new Image.Plane() {
            @Override public int getRowStride() { return rowStride; }
            @Override public int getPixelStride() { return pixelStride; }
            @Override public ByteBuffer getBuffer() { return ByteBuffer.allocate(size); }
        };
    }

    /**
     * Job 3: with autoScan "true" the camera captures every samplingFrequency seconds; a broken frame fires clipException,
     * a frame is cropped, saved under the scan directory and fires sampling {imgPath, ...} (the path holds no "Android").
     */
    @Test
    public void faceScanCamera2() throws Exception {
        long start = System.currentTimeMillis();
        FaceScanProperty2 scan = camera2Page("autoScan", "true", "samplingFrequency", "3", "clippingRect", "40px 30px 5px 10px");
        FaceScanCamera camera = scan.camera;
        int before = page.jsEvents.size();
        // With samplingFrequency "3", the first event comes no sooner than about 3 s. 2900 leaves
        // 100 ms of clock slack.
        waitFor(() -> page.jsEvents.size() > before);
        assertTrue(System.currentTimeMillis() - start >= 2900);
        // The capture has been asked for, and no frame has been delivered yet.
        assertEquals(1, field(camera, FaceScanCamera.class, "captureState"));
        assertNull(event("sampling"));

        // planes is still null here, so this frame is the broken one.
        postFrame(camera);
        waitFor(() -> event("clipException") != null);
        assertEquals(scan.getNodeId(), event("clipException").nodeId);

        // Y is 640*480 = 307200 bytes with pixel stride 1. U and V are 153599 bytes each with
        // pixel stride 2, one byte short of half of Y, as interleaved chroma of a semi-planar
        // frame.
        ShadowFrame.planes = new Image.Plane[]{plane(640 * 480, 640, 1), plane(640 * 480 / 2 - 1, 640, 2), plane(640 * 480 / 2 - 1, 640, 2)};
        postFrame(camera);
        waitFor(() -> event("sampling") != null);
        EventInfo sampling = event("sampling");
        String imgPath = (String) sampling.content.get("imgPath");
        assertTrue(imgPath, imgPath.startsWith("file://" + activity.getExternalCacheDir().getPath() + "/scan/"));
        assertTrue(new File(imgPath.substring("file://".length())).length() > 0);
        assertEquals(640, sampling.content.get("preViewWidth"));
        assertEquals("1", sampling.content.get("isDetectedFace"));
        scan.camera.closeCamera();
    }

    /** autoScan "false" ends the sampling of the camera it replaces (its timer goes with it). */
    @Test
    public void autoScanOffStopsSampling() throws Exception {
        // samplingFrequency "1" means a live timer would fire at least once in the 1.5 s watched
        // below.
        FaceScanProperty2 scan = camera2Page("samplingFrequency", "1", "autoScan", "true");
        FaceScanCamera first = scan.camera;
        waitFor(() -> first.captureSession != null);
        // Replaces scan.camera, and the sampling of the first camera must stop with it.
        scan.updateAttribute("autoScan", "false", false, false, false, false);
        // Lets the replacement settle before events are cleared, so only later events count.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        page.jsEvents.clear();
        // Longer than one 1 s sampling period.
        Thread.sleep(1500);
        ShadowLooper.idleMainLooper();
        assertNull(event("authorizing"));
        // This is the replacement camera, not first.
        scan.camera.closeCamera();
    }
}
