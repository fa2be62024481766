// Stands in for AutoNavi's QR scan library (com.google.zxing.ajx3, not served): opens the back camera (camera1) into a
// SurfaceTexture, hands single NV21 preview frames to a handler and keeps the scan frame rectangle.
package com.google.zxing.ajx3;

import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Handler;

import java.io.IOException;
import java.util.List;

public class CameraManager {
    private Camera camera;
    private int framingLeft = -1, framingTop = -1, framingWidth = -1, framingHeight = -1;

    public void setFramingLeft(int left) { framingLeft = left; }

    public void setFramingTop(int top) { framingTop = top; }

    public void setFramingWidth(int width) { framingWidth = width; }

    public void setFramingHeight(int height) { framingHeight = height; }

    /** Opens the camera and sets its preview target; a device without a camera or a refused camera throws a RuntimeException. */
    public synchronized void openDriver(SurfaceTexture texture) throws IOException {
        if (camera == null) {
            if (Camera.getNumberOfCameras() == 0) throw new RuntimeException("no camera");
            Camera c = Camera.open();
            if (c == null) throw new RuntimeException("camera refused");
            Camera.Parameters p = c.getParameters();
            List<String> modes = p.getSupportedFocusModes();
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                p.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                c.setParameters(p);
            }
            c.setDisplayOrientation(90);
            camera = c;
        }
        camera.setPreviewTexture(texture);
    }

    public synchronized boolean isOpen() { return camera != null; }

    public synchronized void closeDriver() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    public synchronized void startPreview() {
        if (camera != null) camera.startPreview();
    }

    public synchronized void stopPreview() {
        if (camera == null) return;
        camera.setPreviewCallback(null);
        camera.stopPreview();
    }

    /** The next preview frame goes to the handler as a message (what, width, height, NV21 bytes). */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        if (camera == null) return;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera cam) {
                Camera.Size size = cam.getParameters().getPreviewSize();
                handler.obtainMessage(what, size.width, size.height, data).sendToTarget();
            }
        });
    }

    /** The scan frame in a view of the given size: the framing values where set, else a centred square of 5/8 the short side. */
    public Rect getFramingRect(int viewWidth, int viewHeight) {
        int side = Math.min(viewWidth, viewHeight) * 5 / 8;
        int w = framingWidth >= 0 ? framingWidth : side, h = framingHeight >= 0 ? framingHeight : side;
        int l = framingLeft >= 0 ? framingLeft : (viewWidth - w) / 2, t = framingTop >= 0 ? framingTop : (viewHeight - h) / 2;
        return new Rect(l, t, l + w, t + h);
    }
}
