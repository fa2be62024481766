package com.valdevia.ajx3.facescan;

import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.TextureView;

import com.autonavi.minimap.ajx3.R;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.EventInfo;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;
import com.autonavi.minimap.ajx3.widget.view.ViewExtension;

import unnamed.CameraManager2;
import unnamed.CameraSettings;
import unnamed.DecodeThread;
import unnamed.FaceScanProperty;
import unnamed.ScanCallback;

/**
 * The AJX pages' camera1 face scan view (FaceScanProperty applies its attributes to its CameraSettings). Once its
 * preview surface is there it opens the front camera; every samplingFrequency seconds while autoScan is "true" one
 * preview frame goes to the DecodeThread, which cuts the clipping rect (left top right bottom) out of it, saves it
 * under the scan directory and counts its faces; the page then gets decode_succeeded {face_image_file_path, face_number}.
 */
public class Ajx3FaceScanView extends TextureView implements ScanCallback, ViewExtension, TextureView.SurfaceTextureListener {
    private final IAjxContext ajxContext;
    private final CameraSettings settings;
    private final FaceScanProperty property;
    private final CameraManager2 cameraManager;
    private DecodeThread decodeThread;
    private final Runnable sample = new Runnable() {
        @Override
        public void run() {
            sample();
        }
    };
    /**
     * On the main looper, so decode results and the JS event reach the view on the UI thread.
     */
    private final Handler scanHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == R.id.decode_succeeded) {
                onFaceImageDecode(msg.getData().getString("face_image_file_path"), msg.getData().getInt("face_number"));
            }
            // A success or a failure each schedules the next sample. Once the surface is gone,
            // decodeThread is null and sampling stops.
            if ((msg.what == R.id.decode_succeeded || msg.what == R.id.decode_failed) && decodeThread != null) {
                scheduleSample();
            }
        }
    };

    public Ajx3FaceScanView(IAjxContext context) {
        super(context.getNativeContext());
        ajxContext = context;
        DisplayMetrics dm = getResources().getDisplayMetrics();
        settings = new CameraSettings(dm.widthPixels, dm.heightPixels, dm.density);
        property = new FaceScanProperty(this, settings, context);
        cameraManager = new CameraManager2(context.getNativeContext());
        setSurfaceTextureListener(this);
    }

    @Override
    public BaseProperty getProperty() {
        return property;
    }

    @Override
    public Handler getScanHandler() {
        return scanHandler;
    }

    @Override
    public CameraManager2 getCameraManager() {
        return cameraManager;
    }

    @Override
    public void onFaceImageDecode(String path, int faceCount) {
        ajxContext.invokeJsEvent(new EventInfo.Builder().setEventName("decode_succeeded").setNodeId(property.getNodeId())
                .addContent("face_image_file_path", path).addContent("face_number", faceCount).build());
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // The surface's size replaces the display size the settings started with.
        settings.screenWidth = width;
        settings.screenHeight = height;
        try {
            cameraManager.openPreview(surface, settings);
        } catch (Exception e) {
            // When the camera cannot open, no preview, decode thread or sampling starts; only a
            // new surface tries again.
            cameraManager.closeDriver();
            return;
        }
        cameraManager.startPreview();
        if (decodeThread == null) {
            decodeThread = new DecodeThread(this, settings);
            decodeThread.start();
        }
        scheduleSample();
    }

    private void scheduleSample() {
        // Dropped first, so at most one sample waits. A samplingFrequency of 0 or below waits 1 s;
        // 3 waits 3000 ms.
        scanHandler.removeCallbacks(sample);
        scanHandler.postDelayed(sample, Math.max(1, settings.samplingFrequency) * 1000L);
    }

    /** One preview frame to decode (its result schedules the next) while autoScan is "true"; else a look later. */
    private void sample() {
        // Anything but the string "true", null included, looks again one interval later, so
        // turning autoScan on takes effect within an interval.
        if (!"true".equals(settings.autoScan) || decodeThread == null) {
            scheduleSample();
            return;
        }
        settings.frameLeft = settings.clipLeft;
        settings.frameTop = settings.clipTop;
        // E.g. clipLeft 100 and clipRight 500 give frameWidth 400.
        settings.frameWidth = settings.clipRight - settings.clipLeft;
        settings.frameHeight = settings.clipBottom - settings.clipTop;
        // No next sample is scheduled here; the decode result schedules it, so frames never
        // overlap.
        cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    /** Stops sampling, closes the camera and ends the decode thread. */
    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Pending samples and results go first, so none schedules another sample after the camera
        // closes.
        scanHandler.removeCallbacksAndMessages(null);
        cameraManager.stopPreview();
        cameraManager.closeDriver();
        if (decodeThread != null) {
            Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
            decodeThread = null;
        }
        // True tells TextureView to release the surface texture itself.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }
}
