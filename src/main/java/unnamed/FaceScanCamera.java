/*
 * Runs a camera2 face-scan session: the camera previews into a TextureView, and each capture,
 * manual or timer-driven, pulls one still into an ImageReader, crops it to a view-sized region,
 * writes it under the external cache's scan folder and reports it to the JS side through
 * ajxContext events plus Analytics logs. startCamera starts the background HandlerThread;
 * openCamera picks the preview size, builds the ImageReader and opens the device under cameraLock;
 * onOpened releases the lock and startPreview builds the session. takePicture sets captureState,
 * captureCallback walks the focus and exposure states to captureStillPicture, imageListener hands
 * the Image to an ImageSaveThread, and handleSavedImage emits "sampling" and resumes the preview.
 * captureState, faces and captureFile are shared between the handler, timer and save threads, and
 * closeCamera tears everything down.
 */
package unnamed;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.SurfaceTexture;
import android.graphics.YuvImage;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CameraMetadata;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.Face;
import android.hardware.camera2.params.StreamConfigurationMap;
import android.media.Image;
import android.media.ImageReader;
import android.os.Handler;
import android.os.HandlerThread;
import android.support.v4.app.ActivityCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Size;
import android.util.SparseIntArray;
import android.view.Surface;
import android.view.TextureView;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The static screen metrics below are overwritten by every constructor call, so all instances crop
 * against the display read by the most recently constructed one.
 */
public class FaceScanCamera {
    /**
     * 人脸扫描配置参数
     */
    public static final class FaceScanConfig {
        Context context;
        IAjxContext ajxContext;
        long nodeId;
        /**
         * Only the exact string "true" starts the periodic capture timer in openCamera; any other
         * value leaves capturing to explicit takePicture calls.
         */
        String autoScan = "false";
        /**
         * Seconds between automatic captures; openCamera multiplies it by 1000 for both the first
         * delay and the period, so 3 means a capture every 3000 ms.
         */
        int samplingFrequency = 3;
        /**
         * Only echoed into analytics payloads; the device actually opened is chosen by cameraId.
         */
        String cameraType = "front";
        TextureView textureView;
        /**
         * Must equal one of the CameraManager.getCameraIdList() entries for openCamera to choose a
         * preview size and build the ImageReader.
         */
        String cameraId;
    }

    /**
     * 图像保存回调
     */
    interface SaveCallback {
        /**
         * Both methods are called on the ImageSaveThread, not on the camera handler thread;
         * onSaved receives the saved path and onError follows any exception during conversion or
         * saving.
         */
        void onSaved(String path);
        void onError();

    }

    /**
     * 相机开关锁
     */
    private Semaphore cameraLock = new Semaphore(1);

    private Context context;
    /**
     * Replaced in the constructor by the external cache directory plus "/scan/";
     * captureStillPicture names each still inside it.
     */
    private String saveDir = "";
    TextureView textureView;
    private String cameraId;
    private Size previewSize;
    /**
     * Assigned by captureStillPicture to a fresh millisecond-timestamp name and read by
     * imageListener when the still arrives.
     */
    private File captureFile;
    private ImageReader imageReader;
    private IAjxContext ajxContext;
    private String autoScan;
    private int samplingFrequency;
    private String cameraType;
    private long nodeId;
    /**
     * frameWidth and frameHeight serve as the left and top crop offsets, and viewWidth and
     * viewHeight as the crop size, in cropRotatedBitmap; each image copies their values on
     * arrival, so later changes affect only later captures.
     */
    public int frameWidth;
    public int frameHeight;
    public int viewWidth;
    public int viewHeight;

    /**
     * Used by every capture and repeating request; closeCamera closes and clears it, and
     * takePicture skips its request when it is null.
     */
    CameraCaptureSession captureSession;
    CameraDevice cameraDevice;
    HandlerThread backgroundThread;
    /**
     * Delivers device-state, capture-result and image-available callbacks one at a time on
     * backgroundThread's looper.
     */
    Handler backgroundHandler;
    CaptureRequest previewRequest;
    /**
     * Reused for the AF trigger, the AE precapture trigger and the AF cancel; a key set on it
     * stays in every later build until it is set again.
     */
    CaptureRequest.Builder previewRequestBuilder;
    /**
     * Handed to BitmapFileSaver.saveBitmap with each saved bitmap; it is public so the owner can
     * change it before a capture.
     */
    public int jpegRotation = 90;
    /**
     * Read from the opened camera's characteristics in openCamera; cropRotatedBitmap rotates
     * stills by 360 minus this value, e.g. 270 gives 90 degrees.
     */
    private int sensorOrientation;
    /**
     * Static because cropRotatedBitmap is static; a zero width or height turns scaling off there.
     */
    private static int screenWidth = 0;
    private static int screenHeight = 0;
    private static float screenDensity = 0;
    private final static SparseIntArray orientationMap = new SparseIntArray();
    static {
        orientationMap.append(Surface.ROTATION_0, 90);
        orientationMap.append(Surface.ROTATION_90, 0);
        orientationMap.append(Surface.ROTATION_180, 270);
        orientationMap.append(Surface.ROTATION_270, 180);
    }
    /**
     * Drives the stream sizes queried in openCamera, the ImageReader format, and which decode path
     * ImageSaveThread takes.
     */
    private int imageFormat = ImageFormat.YUV_420_888;

    boolean surfaceAvailable = false;
    /**
     * Created only when autoScan is "true"; closeCamera cancels it before releasing the session.
     */
    private Timer captureTimer;

    /**
     * 预览TextureView的状态监听，可用时打开相机
     */
    final TextureView.SurfaceTextureListener surfaceTextureListener = new TextureView.SurfaceTextureListener() {
        @Override
        public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
            // openCamera runs on the thread delivering this callback, and surfaceAvailable is set
            // only after it returns.
            openCamera(width, height);
            surfaceAvailable = true;
        }

        @Override
        public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            // Only the preview transform is recomputed on resize; the preview size and ImageReader
            // keep the values chosen at open time.
            configureTransform(width, height);
        }

        @Override
        public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
            if (textureView != null) {
                // Returning true lets the TextureView release the SurfaceTexture; with the
                // listener detached, a later surface does not reach openCamera through it.
                textureView.setSurfaceTextureListener(null);
            }
            surfaceAvailable = false;
            return true;
        }

        @Override
        public void onSurfaceTextureUpdated(SurfaceTexture texture) {
        }
    };

    /**
     * Per-image snapshot of format, orientation and crop geometry, filled in imageListener so the
     * save thread works from values fixed at arrival rather than the live fields.
     */
    final class CaptureConfig {
        public int imageFormat;
        public int sensorOrientation;
        public int jpegRotation;
        public int frameWidth;
        public int frameHeight;
        public int viewWidth;
        public int viewHeight;
        public CaptureConfig(int imageFormat, int sensorOrientation) {
            this.imageFormat = imageFormat;
            this.sensorOrientation = sensorOrientation;
        }
    }
    /**
     * One thread per still: decodes by format, crops, writes the file, then reports through the
     * callback; the Image is closed in finally in every case, which returns its buffer to the
     * ImageReader that holds at most 2 images.
     */
    static final class ImageSaveThread extends Thread {
        private final Image image;
        private final File file;
        private final CaptureConfig config;
        private  SaveCallback callback;
        ImageSaveThread(Image image, File file, CaptureConfig config, SaveCallback cb) {
            this.image = image;
            this.file = file;
            this.config = config;
            this.callback = cb;
        }
        @Override
        public void run() {
            try {
                // Formats other than YUV_420_888 and JPEG produce no file and no callback, though
                // the image is still closed.
                if (config.imageFormat == ImageFormat.YUV_420_888) {
                    // convertAndSaveImage writes the file itself, whereas the JPEG branch saves
                    // here after decoding.
                    Bitmap bitmap = convertAndSaveImage(image, config, file);
                    if (callback != null) {
                        callback.onSaved(file.getPath());
                    }
                } else if (config.imageFormat == ImageFormat.JPEG) {
                    Bitmap bitmap = decodeJpeg(image, config);
                    BitmapFileSaver.saveBitmap(bitmap, file.getPath(), config.jpegRotation);
                    if (callback != null) {
                        callback.onSaved(file.getPath());
                    }
                }
            } catch (Exception e) {
                // Any failure from decode, crop or save lands here, is reported to the callback
                // and logged with the exception message as an "onException" analytics event.
                e.printStackTrace();
                if (callback != null) {
                    callback.onError();
                }
                Map<String, String> params = new HashMap<>();
                params.put("action","onException");
                params.put("msg",e.getMessage());
                Analytics.logEventMap("native", "facescan", params);
            }  finally {
                image.close();
            }
        }
    }
    /**
     * JPEG images carry the compressed bytes in their single plane, so the remaining bytes are
     * copied and decoded whole; decodeByteArray gives null for undecodable data, in which case
     * cropping is skipped and null is returned.
     */
    static Bitmap decodeJpeg(Image image, CaptureConfig config) {
        ByteBuffer buffer = image.getPlanes()[0].getBuffer();
        byte[] data = new byte[buffer.remaining()];
        buffer.get(data);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
        if (bitmap != null) {
            bitmap = cropRotatedBitmap(bitmap, config);
        }
        return bitmap;
    }

    /**
     * 图片保存后通知前端，并恢复预览
     * @param uri 图片路径
     */
    private void handleSavedImage(String uri) {
        // isDetectedFace is "0" only when face detection is supported and the still's result held
        // no faces; without support it is always "1".
        String isDetectedFace = "1";
        if (faceDetectSupported) {
            if (faces.length <= 0) {
                isDetectedFace = "0";
            }
        }
        int androidIndex = uri.indexOf("Android");
        String imgPath = androidIndex < 0 ? "file://" + uri : "file://sdcard/" + uri.substring(androidIndex);
        ajxContext.invokeJsEvent(new EventInfo.Builder()
                .setEventName("sampling")
                .setNodeId(nodeId)
                .addContent("imgPath", imgPath)
                .addContent("isDetectedFace", isDetectedFace)
                .addContent("isSupportFaceDetect", faceDetectSupported ? 1 : 0)
                .addContent("preViewWidth", previewSize.getWidth())
                .addContent("preViewHeight", previewSize.getHeight())
                .build());

        // The one-shot cancel clears the AF trigger left by takePicture; captureState is reset
        // before the repeating request restarts, so its results fall into no switch case. This
        // needs captureSession and previewRequest to be set already.
        try {
            // 连续取景下恢复自动对焦
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, CameraMetadata.CONTROL_AF_TRIGGER_CANCEL);
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
            captureState = STATE_PREVIEW;
            captureSession.setRepeatingRequest(previewRequest, captureCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        // Analytics record of a delivered sample; captureData is always sent empty.
        Map<String, String> params = new HashMap<>();
        params.put("action","didReceiveData");
        params.put("orderId","");
        JSONObject data = new JSONObject();
        try {
            data.put("nodeID",nodeId + "");
            data.put("cameraType",cameraType);
            data.put("samplingFrequency", samplingFrequency);
            data.put("autoScan", autoScan);
            data.put("captureData", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data",String.valueOf(data));
        Analytics.logEventMap("native", "facescan", params);
    }

    /**
     * 开启取景
     */
    private void startPreview() {
        // Runs from onOpened on the background thread, so openCamera must have set previewSize and
        // imageReader first.
        try {
            SurfaceTexture texture = textureView.getSurfaceTexture();
            assert texture != null;
            // Matching the buffer to previewSize keeps the preview stream at the size
            // configureTransform assumes.
            texture.setDefaultBufferSize(previewSize.getWidth(), previewSize.getHeight());
            Surface previewSurface = new Surface(texture);
            previewRequestBuilder = cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
            previewRequestBuilder.addTarget(previewSurface);
            // Any FULL or SIMPLE mode in the camera's list enables SIMPLE detection on the preview
            // request, so face statistics appear in capture results; otherwise faceDetectSupported
            // stays false and faces are never reported as missing.
            if (faceDetectModes.length > 0) {
                for (int i = 0; i < faceDetectModes.length; i++) {
                    if (faceDetectModes[i] == CameraMetadata.STATISTICS_FACE_DETECT_MODE_FULL || faceDetectModes[i] == CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE) {
                        //只要有人脸检测模式,即可打开人脸检测
                        faceDetectSupported = true;
                        previewRequestBuilder.set(CaptureRequest.STATISTICS_FACE_DETECT_MODE, CameraMetadata.STATISTICS_FACE_DETECT_MODE_SIMPLE);
                        break;
                    }
                }
            }

            // Both the preview surface and the ImageReader surface are listed at creation because
            // a session can only target surfaces it was configured with, and captureStillPicture
            // depends on the second. The null handler delivers session callbacks on the calling
            // thread's looper.
            cameraDevice.createCaptureSession(Arrays.asList(previewSurface, imageReader.getSurface()), new FaceScanSessionCallback(this), null);
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Current step of the still-capture state machine; takePicture, runPrecaptureSequence and
     * handleSavedImage write it from their threads, and captureCallback reads it on the background
     * thread.
     */
    private int captureState = STATE_PREVIEW;
    // 预览状态
    private static final int STATE_PREVIEW = 0;
    // 等待对焦锁定
    private static final int STATE_WAITING_LOCK = 1;
    // 等待预捕获序列开始
    private static final int STATE_WAITING_PRECAPTURE = 2;
    // 等待预捕获序列结束
    private static final int STATE_WAITING_NON_PRECAPTURE = 3;
    // 已发出拍照请求
    private static final int STATE_PICTURE_TAKEN = 4;

    /**
     * 根据对焦和曝光状态推进拍照流程
     */
    CameraCaptureSession.CaptureCallback captureCallback = new CameraCaptureSession.CaptureCallback() {
        @Override
        public void onCaptureProgressed(CameraCaptureSession session, CaptureRequest request, CaptureResult partialResult) {
            // do nothing
        }

        // Each completed result is checked against captureState; in STATE_PREVIEW and
        // STATE_PICTURE_TAKEN nothing happens, so repeating preview frames are ignored outside a
        // capture.
        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
            switch (captureState) {
                case STATE_WAITING_LOCK: { // 1
                    Integer afState = result.get(CaptureResult.CONTROL_AF_STATE);
                    // With no AF state reported, the frame's faces are kept and the still is taken
                    // at once.
                    if (afState == null) {
                        faces = result.get(CaptureResult.STATISTICS_FACES);
                        captureStillPicture();
                    } else {
                        // INACTIVE and PASSIVE_SCAN count as ready alongside the two locked
                        // states, so capture does not wait for a lock that may never be reported;
                        // any other AF state leaves captureState unchanged and the next result is
                        // checked again.
                        if (CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED == afState ||
                                CaptureResult.CONTROL_AF_STATE_NOT_FOCUSED_LOCKED == afState ||
                                CaptureResult.CONTROL_AF_STATE_INACTIVE == afState ||
                        CaptureResult.CONTROL_AF_STATE_PASSIVE_SCAN == afState) {
                            Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                            // captureState moves to STATE_PICTURE_TAKEN before capturing so later
                            // preview results cannot fire a second still; unconverged exposure
                            // goes through the AE precapture sequence instead.
                            if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_CONVERGED) {
                                captureState = STATE_PICTURE_TAKEN;
                                // Faces from this same result are what handleSavedImage later uses
                                // for isDetectedFace.
                                faces = result.get(CaptureResult.STATISTICS_FACES);
                                captureStillPicture();
                            } else {
                                runPrecaptureSequence();
                            }
                        }
                    }
                    break;
                }
                case STATE_WAITING_PRECAPTURE: {  // 2
                    // CONTROL_AE_STATE can be null on some devices
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Waits until AE reports that the precapture phase has begun or that flash is
                    // required; a missing AE state is treated as begun.
                    if (aeState == null || aeState == CaptureResult.CONTROL_AE_STATE_PRECAPTURE || aeState == CaptureResult.CONTROL_AE_STATE_FLASH_REQUIRED) {
                        captureState = STATE_WAITING_NON_PRECAPTURE;  // 3
                    }
                    break;
                }
                case STATE_WAITING_NON_PRECAPTURE: { // 3
                    // CONTROL_AE_STATE can be null on some devices
                    Integer aeState = result.get(CaptureResult.CONTROL_AE_STATE);
                    // Any AE state other than PRECAPTURE means the sequence has finished, so the
                    // still is taken.
                    if (aeState == null || aeState != CaptureResult.CONTROL_AE_STATE_PRECAPTURE) {
                        captureState = STATE_PICTURE_TAKEN; // 4
                        faces = result.get(CaptureResult.STATISTICS_FACES);
                        captureStillPicture();
                    }
                    break;
                }
            }
        }
    };

    /**
     * 将YUV图像转换为Bitmap，裁剪后保存到文件
     */
    public static Bitmap convertAndSaveImage(Image image, CaptureConfig config, File file) {
        // Repacks the three YUV_420_888 planes into one NV21 array of width*height*3/2 bytes, e.g.
        // 640x480 gives 460800 (307200 luma plus 153600 chroma), compresses it to JPEG at quality
        // 100 and decodes that, then crops and saves. The chroma half is copied from the V plane,
        // relying on its buffer holding V and U interleaved in the order NV21 expects.
        Bitmap bitmap = null;
        int width = image.getWidth();
        int height = image.getHeight();
        try {
            long startTime = System.currentTimeMillis();
            int size = width * height * 3 / 2;
            int bitsPerPixel = ImageFormat.getBitsPerPixel(ImageFormat.NV21);
            int bitsPerPixel2 = ImageFormat.getBitsPerPixel(ImageFormat.YUV_420_888);
            Image.Plane[] planes = image.getPlanes();
            int ySize = planes[0].getBuffer().remaining(); // 8 bit per pixel
            int uSize = planes[1].getBuffer().remaining(); // 4 bit per pixel
            int vSize = planes[2].getBuffer().remaining(); // 4 bit per pixel
            int pixelStride = planes[2].getPixelStride();
            int rowStride = planes[2].getRowStride();

            /**
             * YUV NV21: YYYY YYYY VU
             */
            byte[] data1 = new byte[size];
            byte[] yBuf = new byte[ySize];
            byte[] uBuf = new byte[uSize];
            byte[] vBuf = new byte[vSize];
            planes[0].getBuffer().get(yBuf);
            planes[1].getBuffer().get(uBuf);
            planes[2].getBuffer().get(vBuf);
            /**
             * 排除padding code，保留width x height的图像数据（包括Y、UV）
             * for YUV420SP = NV21
             */
            if (pixelStride == width) {
                System.arraycopy(yBuf, 0, data1, 0, rowStride * height);
                //最后一位空出来
                System.arraycopy(vBuf, 0, data1, rowStride * height, rowStride * height / 2 - 1);
            } else {
                // Padded rows are copied one by one, keeping only width bytes per row. Chroma has
                // one row per two luma rows, so for even i the chroma row is read at i*rowStride/2
                // and written at i*width/2; e.g. width 640, rowStride 704 and i=4 read from 1408
                // and write to 1280. The last chroma row is copied one byte short, matching the
                // chroma array's length of width*height/2 - 1.
                byte[] y = new byte[width * height];
                byte[] u = new byte[width * height / 2 - 1];
                for (int i = 0; i < height; i++) {
                    System.arraycopy(yBuf, i * rowStride, y, i * width, width);
                    if (i % 2 == 0) {
                        //最后一位空出来，因为是NV21，V和U会交错
                        if (i == height - 2)
                            System.arraycopy(vBuf, i * rowStride / 2, u, i * width / 2, width - 1);
                        else
                            System.arraycopy(vBuf, i * rowStride / 2, u, i * width / 2, width);
                    }
                }

                System.arraycopy(y, 0, data1, 0, width * height);
                System.arraycopy(u, 0, data1, width * height, width * height / 2 - 1);
            }
            // 拼装成YUV数据
            YuvImage yuv = new YuvImage(data1, ImageFormat.NV21, width, height, null); //format of data1 is NV21
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            yuv.compressToJpeg(new Rect(0, 0, width, height), 100, outStream);
            byte[] imageBytes = outStream.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        } catch (Exception e) {
            // Any exception in the plane copy or encoding falls back to BitmapFileSaver's NV21
            // conversion at JPEG quality 80; an exception here is not caught and reaches
            // ImageSaveThread, which reports onError.
            e.printStackTrace();
            // 降级方式获取Bitmap
            byte[] data2 = BitmapFileSaver.toNv21(BitmapFileSaver.readImageData(image), width, height);
            YuvImage yuv = new YuvImage(data2, ImageFormat.NV21, width, height, null); //format of data2 is NV21
            ByteArrayOutputStream outStream = new ByteArrayOutputStream();
            yuv.compressToJpeg(new Rect(0, 0, width, height), 80, outStream);
            byte[] imageBytes = outStream.toByteArray();
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            bitmap = BitmapFactory.decodeByteArray(imageBytes, 0, imageBytes.length, options);
        }
        // A null decode skips both cropping and saving and returns null.
        if (bitmap != null) {
            bitmap = cropRotatedBitmap(bitmap, config);
            BitmapFileSaver.saveBitmap(bitmap, file.getPath(), config.jpegRotation);
        }
        return bitmap;
    }
    /**
     * Scales by the image's short side over the screen's short side, e.g. a 1280x720 still on a
     * 1080x2340 screen gives 720/1080 = 0.667, and rotates by 360 minus sensorOrientation in one
     * createBitmap. The crop origin and size then come from the CaptureConfig geometry: left and
     * size are multiplied by scale when it exceeds 1 and divided by it otherwise, while top is
     * frameHeight unscaled.
     */
    private static Bitmap cropRotatedBitmap(Bitmap src, CaptureConfig config) {
        // 按图片短边与屏幕短边之比缩放
        float scale = 1.0f;
        if (screenWidth > 0 && screenHeight  > 0) {
            int baseWidth = src.getHeight() > src.getWidth() ? src.getWidth() : src.getHeight();
            int compWidth = screenHeight > screenWidth ? screenWidth : screenHeight;
            scale = baseWidth / (float) compWidth;
        }
        int rotation = 360 - config.sensorOrientation;
        Matrix rotateMatrix = new Matrix();
        rotateMatrix.postRotate(rotation);
        if (scale > 0) {
            rotateMatrix.postScale(scale, scale);
        }
        src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), rotateMatrix, true);
        int baseTop = config.frameHeight;
        int baseLeft;
        int cutWidth;
        int cutHeight;
        // Tracing the 0.667 case with sensorOrientation 270: the rotated bitmap is 480x853;
        // frameWidth 100, viewWidth and viewHeight 300 and frameHeight 200 give left 150 and a
        // 450x450 cut; fitOffset shrinks left to 28 so 28+450 fits in 480, and top stays 200 since
        // 200+450 fits in 853.
        if (scale > 1f) {
            baseLeft = (int) (config.frameWidth * scale);
            cutWidth = (int) (config.viewWidth * scale);
            cutHeight = (int) (config.viewHeight * scale);
        } else {
            baseLeft = (int) (config.frameWidth / scale);
            cutWidth = (int) (config.viewWidth / scale);
            cutHeight = (int) (config.viewHeight / scale);
        }
        int left = fitOffset(baseLeft, src.getWidth(), cutWidth);
        int top = fitOffset(baseTop, src.getHeight(), cutHeight);
        // 异常边界处理
        if (cutWidth > src.getWidth()) {
            cutWidth = src.getWidth();
            cutHeight = src.getWidth();
            if (top + cutHeight > src.getHeight()) {
                top = 0;
                left = 0;
            } else {
                left = 0;
            }
        }

        // Logged on every crop with the final rectangle, scale and screen metrics.
        Map<String, String> params = new HashMap<>();
        params.put("action","cutCameraBitmap");
        // 调试埋点数据
        params.put("data","bitmapWidth:" + src.getWidth() + " bitmapHeight:" + src.getHeight() + " top:" + top + " left:" + left + " width:" +cutWidth +" height:" + cutHeight+ " scale:" + scale + " screenWidth:" + screenWidth + " screenHeight:" + screenHeight + " density:" + screenDensity);
        Analytics.logEventMap("native", "facescan", params);

        Matrix rotateMatrix2 = new Matrix();
        rotateMatrix2.postRotate(0);
        // A non-positive cut width, as when viewWidth is still 0, returns the whole rotated bitmap
        // instead; rotateMatrix2 is an identity rotation.
        if (cutWidth <= 0) {
            src = Bitmap.createBitmap(src, 0, 0, src.getWidth(), src.getHeight(), rotateMatrix2, true);
        } else {
            src = Bitmap.createBitmap(src, left, top, cutWidth, cutHeight, rotateMatrix2, true);
        }
        return src;
    }

    /**
     * 逐步缩小偏移量，直到裁剪区域不超出边界；长度本身超出边界时返回0
     */
    private static int fitOffset(int offset, int limit, int length) {
        // Shrinks the offset by a tenth per round with integer division until offset+length fits
        // within limit, e.g. offset 100, length 450, limit 500 goes 100, 90, 81, 72, 64, 57, 51,
        // 45 and returns 45. A length longer than limit skips the loop and returns 0; for a
        // non-negative offset the loop ends, because the offset reaches 0, where length alone
        // fits.
        while (length <= limit) {
            if (offset + length <= limit) {
                return offset;
            }
            offset = offset * 9 / 10;
        }
        offset = 0;
        return offset;
    }

    /**
     * 拍照请求的回调，图片由imageListener处理
     */
    final class StillCaptureCallback extends CameraCaptureSession.CaptureCallback {
        /**
         * Completion needs no handling here; the still arrives through imageListener on the
         * ImageReader.
         */
        FaceScanCamera cameraHelper;

        StillCaptureCallback(FaceScanCamera cameraHelper) {
            this.cameraHelper = cameraHelper;
        }

        @Override
        public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        }
    }

    /**
     * 触发拍照动作
     */
    private void captureStillPicture() {
        // The still request targets only the ImageReader, not the preview surface, and asks for
        // continuous-picture AF.
        try {
            Log.getStackTraceString(new Exception("captureStillPicture()"));
            final CaptureRequest.Builder captureBuilder =
                    cameraDevice.createCaptureRequest(CameraDevice.TEMPLATE_STILL_CAPTURE);
            captureBuilder.addTarget(imageReader.getSurface());
            //自动对焦
            captureBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
            final FaceScanCamera.StillCaptureCallback captureCallback = new FaceScanCamera.StillCaptureCallback(this);
            captureSession.capture(captureBuilder.build(), captureCallback, null);
            // Named by the current millisecond time with no extension, inside saveDir. The capture
            // callback above uses this thread's looper since no handler is given;
            // captureStillPicture is only reached from captureCallback on the background thread,
            // which also delivers imageListener, so captureFile is assigned before the image
            // callback can read it.
            captureFile = new File(saveDir, System.currentTimeMillis() + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     *  执行预提交动作
     */
    private void runPrecaptureSequence() {
        // captureState is set to STATE_WAITING_PRECAPTURE before the trigger request is submitted,
        // so captureCallback interprets its result in that state.
        try {
            // This is how to tell the camera to trigger.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER,
                    CaptureRequest.CONTROL_AE_PRECAPTURE_TRIGGER_START);
            // Tell #captureCallback to wait for the precapture sequence to be set.
            captureState = STATE_WAITING_PRECAPTURE;
            captureSession.capture(previewRequestBuilder.build(), captureCallback, backgroundHandler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Assigned for each camera examined in openCamera before the id check, so it holds the matched
     * camera's modes because the loop breaks there, or the last listed camera's modes if none
     * matched.
     */
    private int[] faceDetectModes;
    /**
     * Set by startPreview when the device lists a usable face-detect mode; read by
     * handleSavedImage.
     */
    private boolean faceDetectSupported = false;
    /**
     * Faces from the capture result that triggered the latest still.
     */
    private Face[] faces;
    /**
     * Copies the configuration, refreshes the static screen metrics and creates saveDir; a failure
     * to create the directory is ignored here and only shows when a save fails.
     */
    FaceScanCamera (FaceScanConfig config) {
        textureView = config.textureView;
        cameraId = config.cameraId;
        context = config.context;
        ajxContext = config.ajxContext;
        autoScan = config.autoScan;
        samplingFrequency = config.samplingFrequency;
        cameraType = config.cameraType;
        nodeId = config.nodeId;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        screenDensity = dm.density;
        saveDir = context.getExternalCacheDir().getPath() + "/scan/";
        File saveDirFile = new File(saveDir);
        if (!saveDirFile.exists()) {
            try {
                saveDirFile.mkdirs();
            } catch (Exception ignored) {
            }
        }

    }

    /**
     * 关闭相机需要做的工作
     */
    public void closeCamera() {
        // The capture timer is cancelled first so no repeat takePicture runs against a closing
        // session. Acquiring cameraLock waits for any open still in progress, since openCamera
        // holds it until a stateCallback method or an error path releases it. The background
        // thread is stopped last, after the camera stops posting to it; this method must not be
        // called on that thread, since join would then wait on itself.
        if (captureTimer != null) {
            captureTimer.cancel();
        }
        try {
            this.cameraLock.acquire();
            if (null != captureSession) {
                captureSession.close();
                captureSession = null;
            }
            if (null != cameraDevice) {
                cameraDevice.close();
                cameraDevice = null;
            }
            if (null != imageReader) {
                imageReader.close();
                imageReader = null;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera closing.", e);
        } finally {
            cameraLock.release();
        }
        if (null != backgroundThread) {
            backgroundThread.quitSafely();
            try {
                backgroundThread.join();
                backgroundThread = null;
                backgroundHandler = null;
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 启动后台线程；取景TextureView可用时打开相机，否则等其可用
     */
    public void startCamera() {
        // Each call starts a new background thread whose handler openCamera and stateCallback use;
        // when the TextureView surface is not ready yet, opening waits for
        // onSurfaceTextureAvailable.
        backgroundThread = new HandlerThread("FaceScanCamera");
        backgroundThread.start();
        backgroundHandler = new Handler(backgroundThread.getLooper());
        if (textureView.isAvailable()) {
            openCamera(textureView.getWidth(), textureView.getHeight());
        } else {
            textureView.setSurfaceTextureListener(surfaceTextureListener);
        }
    }

    /**
     * 开启相机
     */
    @SuppressLint("MissingPermission")
    final void openCamera(int width, int height) {
        // Scans the camera list for cameraId, reads its sensor orientation, picks previewSize and
        // builds the ImageReader, then sets the preview transform, opens the device under
        // cameraLock, starts the timer when autoScan is "true", and reports the permission state.
        // The context must be an Activity, as it is cast to read display rotation and size.
        CameraManager cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraCharacteristics characteristics = cameraManager.getCameraCharacteristics(id);
                faceDetectModes = characteristics.get(CameraCharacteristics.STATISTICS_INFO_AVAILABLE_FACE_DETECT_MODES);
                // 若不是配置的摄像头,跳过
                if (!id.equals(cameraId)) {
                    continue;
                }
                StreamConfigurationMap map = characteristics.get(CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP);
                if (map == null) {continue;}
                // The largest output size in imageFormat fixes the aspect ratio that
                // chooseOptimalSize keeps.
                Size largest = Collections.max(Arrays.asList(map.getOutputSizes(imageFormat)), new SizeAreaComparator());

                // 旋转交换宽和高
                int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
                sensorOrientation = characteristics.get(CameraCharacteristics.SENSOR_ORIENTATION);
                boolean swappedDimensions = false;
                // Width and height are swapped when display and sensor are a quarter turn apart,
                // e.g. portrait ROTATION_0 with a 270-degree sensor.
                switch (rotation) {
                    case Surface.ROTATION_0:
                    case Surface.ROTATION_180:
                        if (sensorOrientation == 90 || sensorOrientation == 270) {
                            swappedDimensions = true;
                        }
                        break;
                    case Surface.ROTATION_90:
                    case Surface.ROTATION_270:
                        if (sensorOrientation == 0 || sensorOrientation == 180) {
                            swappedDimensions = true;
                        }
                        break;
                    default:
                        break;
                }
                Point displaySize = new Point();
                ((Activity) context).getWindowManager().getDefaultDisplay().getSize(displaySize);
                int rotatedPreviewWidth = width;
                int rotatedPreviewHeight = height;
                int maxPreviewWidth = displaySize.x;
                int maxPreviewHeight = displaySize.y;
                if (swappedDimensions) {
                    rotatedPreviewWidth = height;
                    rotatedPreviewHeight = width;

                    maxPreviewWidth = displaySize.y;
                    maxPreviewHeight = displaySize.x;
                }
                // 保证maxPreviewWidth and maxPreviewHeight < 1920 or 1080
                int tempW = maxPreviewWidth;
                // E.g. a 1080x2340 portrait display swapped to 2340x1080 is capped to 1920x1080.
                int maxSizeH = maxPreviewHeight;
                if (tempW > 1920) {
                    tempW = 1920;
                }
                if (maxSizeH > 1080) {
                    maxSizeH = 1080;
                }
                final int defaultMaxWidth = tempW, maxSize = maxSizeH;
                // 最适合的尺寸
                Size[] minSizes = characteristics.get(
                        CameraCharacteristics.SCALER_STREAM_CONFIGURATION_MAP).getOutputSizes(imageFormat);
                previewSize = chooseOptimalSize(
                        map.getOutputSizes(SurfaceTexture.class),
                        rotatedPreviewWidth, rotatedPreviewHeight,
                        defaultMaxWidth , maxSize,
                        largest, minSizes, displaySize.x, displaySize.y);
                // Stills share the preview resolution; at most 2 images are held, and
                // imageListener always takes the latest.
                imageReader = ImageReader.newInstance(previewSize.getWidth(), previewSize.getHeight(),
                        //ImageFormat.YUV_420_888: Multi-plane Android YUV 420 format
                        imageFormat, /*maxImages*/2);
                imageReader.setOnImageAvailableListener(imageListener, backgroundHandler);
                break;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
        catch (NullPointerException ex) {
        }
        // Runs after the size loop so previewSize is known; before that, configureTransform
        // returns without change.
        configureTransform(width, height);
        CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        try {
            // The permit stays held until a stateCallback method releases it, or the
            // CameraAccessException path or ReopenCameraTask does; a wait over 2500 ms throws.
            if (!cameraLock.tryAcquire(2500, TimeUnit.MILLISECONDS)) {
                throw new RuntimeException("Time out waiting to lock camera opening.");
            }
            manager.openCamera(cameraId, stateCallback, backgroundHandler);
        } catch (CameraAccessException e) {
            cameraLock.release();
            e.printStackTrace();
        } catch (InterruptedException e) {
            throw new RuntimeException("Interrupted while trying to lock camera opening.", e);
        } catch (SecurityException shouldReopen) {
            // 延时后重新尝试打开相机
            shouldReopen.printStackTrace();
            // On a SecurityException the permit stays held and a single retry runs once, after
            // 1000 ms, on a Timer thread.
            Timer reopenTimer = new Timer();
            reopenTimer.schedule(new ReopenCameraTask(), 1000);
        }

        if (autoScan.equals("true")) {
            // The first capture comes one cycle after opening, then every cycle; a
            // samplingFrequency of 0 or less makes Timer.schedule throw IllegalArgumentException.
            long cycle = Long.valueOf(samplingFrequency) * 1000;
            captureTimer = new Timer();
            captureTimer.schedule(new RepeatCaptureTask(), cycle, cycle);
        }

        {
            // 处理相机权限获取情况
            int cameraAuthorization;
            // The JS side receives 3 when camera permission is granted and 1 otherwise, as an
            // "authorizing" event.
            if (hasCameraPermission()) {
                cameraAuthorization = 3;
                ajxContext.invokeJsEvent(new EventInfo.Builder()
                        .setEventName("authorizing")
                        .setNodeId(nodeId)
                        .addContent("cameraAuthorization", cameraAuthorization)
                        .build());
            } else {
                cameraAuthorization = 1;
                ajxContext.invokeJsEvent(new EventInfo.Builder()
                        .setEventName("authorizing")
                        .setNodeId(nodeId)
                        .addContent("cameraAuthorization", cameraAuthorization)
                        .build());
            }

            Map<String, String> params = new HashMap<>();
            params.put("action","didReceiveAuthorization");
            // 调试埋点数据
            params.put("orderId","");
            JSONObject data = new JSONObject();
            try {
                data.put("nodeID",nodeId);
                data.put("cameraType",cameraType);
                data.put("samplingFrequency", samplingFrequency);
                data.put("autoScan", autoScan);
                data.put("cameraAuthorization", hasCameraPermission());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("data",String.valueOf(data));
            Analytics.logEventMap("native", "facescan", params);
        }
    }

    /**
     * 延时重新打开相机
     */
    final class ReopenCameraTask extends TimerTask {
        /**
         * Runs on the Timer thread; it opens only with camera permission granted, otherwise it
         * releases the permit openCamera kept, and any error also releases it. No further retry is
         * scheduled.
         */
        @Override
        public void run() {
            try {
                CameraManager manager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    manager.openCamera(cameraId, stateCallback, backgroundHandler);
                } else {
                    cameraLock.release();
                }
            } catch (Exception reopenErr) {
                cameraLock.release();
                reopenErr.printStackTrace();
            }
        }
    }

    /**
     * 选择与aspectRatio同比例的预览尺寸；尺寸过大时改从minSizes中选取高度接近屏幕宽度的尺寸
     */
    private static Size chooseOptimalSize(Size[] choices, int width, int height, int maxWidth, int maxHeight, Size aspectRatio, Size[] minSizes, int screenWidth, int screenHeight) {
        // Collect the supported resolutions that are at least as big as the preview Surface
        List<Size> bigEnough = new ArrayList<>();
        List<Size> notBigEnough = new ArrayList<>();
        // Options are kept only if within the max bounds and of the same aspect as aspectRatio by
        // integer arithmetic, e.g. with 4000x3000, 1440x1080 passes since 1440*3000/4000 is 1080.
        int w = aspectRatio.getWidth();
        int h = aspectRatio.getHeight();
        for (Size option : choices) {
            if (option.getWidth() <= maxWidth
                    && option.getHeight() <= maxHeight
                    && option.getHeight() == option.getWidth() * h / w) { // 假定宽高比相同
                if (option.getWidth() >= width && option.getHeight() >= height) {
                    bigEnough.add(option);
                } else {
                    notBigEnough.add(option);
                }
            }
        }
        // Pick the smallest of those big enough. If there is no one big enough, pick the
        // largest of those not big enough.
        // 在列表中选最小尺寸
        Size finalSize;
        // The smallest option by area that covers the requested size wins, otherwise the largest
        // smaller option; if no option had a matching aspect, choices[0] is taken.
        if (bigEnough.size() > 0) {
            finalSize = Collections.min(bigEnough, new SizeAreaComparator());
        } else if (notBigEnough.size() > 0) {
            // 在列表中选面积最大的尺寸
            finalSize = Collections.max(notBigEnough, new SizeAreaComparator());
        } else {
            finalSize = choices[0];
        }
        int minW = finalSize.getWidth();
        int minH = finalSize.getHeight();
        // When the chosen short side exceeds 1.5 times the display width (the screenWidth
        // parameter, which shadows the static field), minSizes is searched for heights within 5*k
        // of that width, preferring the width closest to the display height. With a 1080-wide
        // display a 2448-high size is rejected and heights from 1076..1084 up to 881..1279 are
        // scanned; since a candidate is replaced only by a strictly closer width, ties keep the
        // earlier one.
        if ((minW > minH ? minH : minW) > screenWidth * 1.5) {
            Size smallerSize = null;
            for (int k = 1; k < 41; k++) {
                for (int l = 0; l < minSizes.length; l++) {
                    Size optSize = minSizes[l];
                    new StringBuilder("当前itemSize 宽=").append(optSize.getWidth()).append("高=").append(optSize.getHeight());
                    if (optSize.getHeight() < screenWidth + 5 * k && optSize.getHeight() > screenWidth - 5 * k) {
                        if (null == smallerSize) {
                            smallerSize = optSize;
                        } else {
                            if (Math.abs(screenHeight - optSize.getWidth()) < Math.abs(screenHeight - smallerSize.getWidth())) {
                                smallerSize = optSize;
                            }
                        }
                    }
                }
            }
            // If nothing falls in range the oversized choice is kept.
            if (smallerSize != null) {
                finalSize = smallerSize;
            }
        }
        return finalSize;
    }

    /**
     * Runs on captureTimer's thread, so takePicture and the capture state machine are driven from
     * there as well as from the handler thread.
     */
    final class RepeatCaptureTask extends TimerTask {
        @Override
        public void run() {
            takePicture("repeat");
        }
    }

    /**
     * 是否已获得相机权限
     * @return
     */
    private boolean hasCameraPermission() {
        // Checked afresh on every call rather than cached.
        boolean state = PermissionHelper.hasPermission(context, Manifest.permission.CAMERA);
        return state;
    }

    /**
     * Orders sizes by area in long arithmetic so large products cannot overflow int; signum
     * reduces the difference to -1, 0 or 1, and sizes of equal area, such as 1920x1080 and
     * 1080x1920, compare equal.
     */
    static final class SizeAreaComparator implements Comparator {
        @Override
        public int compare(Object first, Object second) {
            Size firstSize = (Size) first;
            Size secondSize = (Size) second;
            return Long.signum((long) firstSize.getWidth() * (long) firstSize.getHeight() - (long) secondSize.getWidth() * (long) secondSize.getHeight());
        }
    }

    /**
     *  相机设备状态回调
     */
    private final CameraDevice.StateCallback stateCallback = new CameraDevice.StateCallback() {

        // Releases the permit taken in openCamera before starting the preview, then logs that
        // capture is about to start.
        @Override
        public void onOpened(CameraDevice camera) {
            FaceScanCamera.this.cameraLock.release();
            cameraDevice = camera;
            startPreview();
            Map<String, String> params = new HashMap<>();
            params.put("action","willStartCaptureImg");
            // 调试埋点数据
            params.put("orderId","");
            JSONObject data = new JSONObject();
            try {
                data.put("nodeID",nodeId);
                data.put("cameraType",cameraType);
                data.put("samplingFrequency", samplingFrequency);
                data.put("autoScan", autoScan);
                data.put("captureType", "");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            params.put("data",String.valueOf(data));
            Analytics.logEventMap("native", "facescan", params);
        }

        // Releases the permit, closes the device and clears cameraDevice so closeCamera skips it.
        @Override
        public void onDisconnected(CameraDevice camera) {
            FaceScanCamera.this.cameraLock.release();
            camera.close();
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }

        // Handled the same as a disconnect; the error code is not used.
        @Override
        public void onError(CameraDevice camera, int error) {
            FaceScanCamera.this.cameraLock.release();
            camera.close();
            if (cameraDevice != null) {
                cameraDevice.close();
                cameraDevice = null;
            }
        }

    };
    /**
     * imageReader对象的事件监听
     */
    private final ImageReader.OnImageAvailableListener imageListener = new ImageReader.OnImageAvailableListener() {
        // Only still requests target the ImageReader, so each image here is a captured still;
        // acquireLatestImage drops older queued images. The geometry fields are copied on arrival,
        // and saving runs on its own thread so the background handler stays free; that thread
        // closes the image.
        @Override
        public void onImageAvailable(ImageReader reader) {
            try {
                Image image = reader.acquireLatestImage();
                if (image != null) {
                    CaptureConfig config = new CaptureConfig(imageFormat, sensorOrientation);
                    config.frameWidth = frameWidth;
                    config.frameHeight = frameHeight;
                    config.viewWidth = viewWidth;
                    config.viewHeight = viewHeight;
                    config.jpegRotation = jpegRotation;
                    SaveCallback cb = new SaveCallback() {
                        @Override
                        public void onSaved(String path) {
                            handleSavedImage(path);
                        }

                        // Save failures reach the JS side as a "clipException" event.
                        @Override
                        public void onError() {
                            ajxContext.invokeJsEvent(new EventInfo.Builder()
                                    .setEventName("clipException")
                                    .setNodeId(nodeId)
                                    .build());
                        }
                    };
                    new ImageSaveThread(image, captureFile, config, cb).start();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };



    /**
     * 触发对焦并拍照
     */
    public void takePicture(String triggerType) {
        // 自动对焦
        try {
            // 1 is CONTROL_AF_TRIGGER_START. captureState is set before the request so its result
            // is read as STATE_WAITING_LOCK; with no session the state is still set and all the
            // events below are still sent.
            previewRequestBuilder.set(CaptureRequest.CONTROL_AF_TRIGGER, 1);
            captureState = STATE_WAITING_LOCK;  //1：CameraCaptureSession.CaptureCallback中根据1来进行操作
            if (captureSession != null) {
                captureSession.capture(previewRequestBuilder.build(), captureCallback,
                        backgroundHandler);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Analytics records the trigger type, e.g. "repeat" from RepeatCaptureTask.
        Map<String, String> params = new HashMap<>();
        params.put("action","didStartCaptureImg");
        // 调试埋点数据
        params.put("orderId","");
        JSONObject data = new JSONObject();
        try {
            data.put("nodeID",nodeId);
            data.put("cameraType",cameraType);
            data.put("samplingFrequency", samplingFrequency);
            data.put("autoScan", autoScan);
            data.put("captureType", triggerType);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        params.put("data",String.valueOf(data));
        Analytics.logEventMap("native", "facescan", params);

        // 处理相机权限获取情况
        int cameraAuthorization;
        // Permission is reported again on every capture, with the same 3 or 1 codes as openCamera.
        if (hasCameraPermission()) {
            cameraAuthorization = 3;
            ajxContext.invokeJsEvent(new EventInfo.Builder()
                    .setEventName("authorizing")
                    .setNodeId(nodeId)
                    .addContent("cameraAuthorization", cameraAuthorization)
                    .build());
        } else {
            cameraAuthorization = 1;
            ajxContext.invokeJsEvent(new EventInfo.Builder()
                    .setEventName("authorizing")
                    .setNodeId(nodeId)
                    .addContent("cameraAuthorization", cameraAuthorization)
                    .build());
        }

        Map<String, String> cameraAuthParam = new HashMap<>();
        cameraAuthParam.put("action","didReceiveAuthorization");
        // 调试埋点数据
        cameraAuthParam.put("orderId","");
        JSONObject cameraAuthData = new JSONObject();
        try {
            cameraAuthData.put("nodeID",nodeId);
            cameraAuthData.put("cameraType",cameraType);
            cameraAuthData.put("samplingFrequency", samplingFrequency);
            cameraAuthData.put("autoScan", autoScan);
            cameraAuthData.put("cameraAuthorization", hasCameraPermission());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        cameraAuthParam.put("data",String.valueOf(cameraAuthData));
        Analytics.logEventMap("native", "facescan", cameraAuthParam);
    }

    /**
     * 根据屏幕方向调整TextureView的预览变换
     */
    private  void configureTransform(int mWidth, int mHeight) {
        // Skipped until openCamera has chosen previewSize.
        if (textureView == null || previewSize == null) {
            return;
        }
        int rotation = ((Activity) context).getWindowManager().getDefaultDisplay().getRotation();
        Matrix matrix = new Matrix();
        RectF viewRect = new RectF(0, 0, mWidth, mHeight);
        // The buffer rectangle uses previewSize with width and height swapped.
        RectF bufferRect = new RectF(0, 0, previewSize.getHeight(), previewSize.getWidth());
        float centerX = viewRect.centerX();
        float centerY = viewRect.centerY();
        // Rotations 1 and 3 are ROTATION_90 and ROTATION_270: the view is mapped onto the centred
        // buffer, scaled to fill, e.g. a 1920x1080 view with a 1280x720 preview gives
        // max(1080/720, 1920/1280) = 1.5, and rotated by 90*(rotation-2), which is -90 for 1 and
        // 90 for 3.
        if (1 == rotation || 3 == rotation) {
            // 将bufferRect移到view中心
            bufferRect.offset(centerX - bufferRect.centerX(), centerY - bufferRect.centerY());
            /**
             *
             * matrix.setRectToRect(src, dst, android.graphics.Matrix.ScaleToFit)
             * 通过ScaleToFit定制首选的缩放，如果scaleToFit是ScaleToFit.FILL则缩放、平移dst使其填充满src，src长宽比与dst长宽比可以不一致
             * 值为ScaleToFit.CENTER，则进行一致性的缩放、并定位到中心
             */
            matrix.setRectToRect(viewRect, bufferRect, Matrix.ScaleToFit.FILL);
            float scale = Math.max(
                    (float) mHeight / previewSize.getHeight(),
                    (float) mWidth / previewSize.getWidth());
            matrix.postScale(scale, scale, centerX, centerY);
            //Postconcats the matrix with the specified rotation. M′ = R(degrees, px, py) * M
            matrix.postRotate(90 * (rotation - 2), centerX, centerY);
        } else if (2 == rotation) {
            // ROTATION_180 only needs a half turn; ROTATION_0 leaves the identity matrix.
            matrix.postRotate(180, centerX, centerY);
        }

        textureView.setTransform(matrix);
    }

}
