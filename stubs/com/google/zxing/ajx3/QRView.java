// Stands in for AutoNavi's QR scan library (com.google.zxing.ajx3, not served): a scan view (camera preview on a
// TextureView under a QRCodeFinderView) that opens the back camera on startPreview(), decodes preview frames with zxing
// and reports the first code to its DecodeListener; a camera that can't be opened goes to its CameraErrorListener.
package com.google.zxing.ajx3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.text.TextUtils;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.zxing.Result;

public class QRView extends FrameLayout implements IQRCodeSanContext, TextureView.SurfaceTextureListener {
    public interface DecodeListener {
        void onSuccess(String content);

        void onFailure(int code);
    }

    public interface CameraErrorListener {
        void onCameraError(int errorCode);
    }

    public static final int ERROR_EMPTY_RESULT = -1, ERROR_CAMERA_OPEN = -2;

    private final TextureView textureView;
    private final QRCodeFinderView finderView;
    private final CameraManager cameraManager = new CameraManager();
    private QRCodeScanActivityHandler scanHandler;
    private DecodeListener decodeListener;
    private CameraErrorListener cameraErrorListener;
    private boolean wantPreview;

    public QRView(Context context) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(this);
        finderView = new QRCodeFinderView(context);
        finderView.setCameraManager(cameraManager);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(finderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setDecodeListener(DecodeListener listener) { decodeListener = listener; }

    public void setCameraErrorListener(CameraErrorListener listener) { cameraErrorListener = listener; }

    public void setFramingLeft(int left) { cameraManager.setFramingLeft(left); finderView.drawViewfinder(); }

    public void setFramingTop(int top) { cameraManager.setFramingTop(top); finderView.drawViewfinder(); }

    public void setFramingWidth(int width) { cameraManager.setFramingWidth(width); finderView.drawViewfinder(); }

    public void setFramingHeight(int height) { cameraManager.setFramingHeight(height); finderView.drawViewfinder(); }

    public void setMaskcolor(int color) { finderView.setMaskColor(color); }

    public void setScanFrameDrawable(Drawable drawable) { finderView.setScanFrameDrawable(drawable); }

    public void setScanLineDrawable(Drawable drawable) { finderView.setScanLineDrawable(drawable); }

    /** Opens the camera and scans (again, after a hit); waits for the preview surface if it isn't there yet. */
    public void startPreview() {
        wantPreview = true;
        SurfaceTexture texture = textureView.getSurfaceTexture();
        if (texture != null) openCamera(texture);
    }

    /** Stops scanning and closes the camera. */
    public void stopPreview() {
        wantPreview = false;
        if (scanHandler != null) {
            scanHandler.quitSynchronously();
            scanHandler = null;
        }
        cameraManager.closeDriver();
    }

    private void openCamera(SurfaceTexture texture) {
        if (scanHandler != null) {
            scanHandler.sendEmptyMessage(0);
            return;
        }
        try {
            cameraManager.openDriver(texture);
            scanHandler = new QRCodeScanActivityHandler(this, null, null, null, cameraManager);
            finderView.setCameraError(false);
        } catch (Exception e) {
            cameraManager.closeDriver();
            finderView.setCameraError(true);
            if (cameraErrorListener != null) cameraErrorListener.onCameraError(ERROR_CAMERA_OPEN);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopPreview();
        super.onDetachedFromWindow();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        if (wantPreview) openCamera(surface);
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        boolean want = wantPreview;
        stopPreview();
        wantPreview = want;
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {
    }

    // IQRCodeSanContext
    @Override
    public IQRCodeFinderView getViewfinderView() { return finderView; }

    @Override
    public void startActivityFromContext(Intent intent) { getContext().startActivity(intent); }

    @Override
    public void setResultAndFinish(Intent intent) {
    }

    @Override
    public Context getScanContext() { return getContext(); }

    @Override
    public Handler getScanHandler() { return scanHandler; }

    @Override
    public CameraManager getCameraManager() { return cameraManager; }

    /** The first code found ends the scan until startPreview() is called again; an empty result scans on. */
    @Override
    public void handleDecode(Result result, Bitmap barcode, float scaleFactor) {
        String text = result == null ? null : result.getText();
        if (TextUtils.isEmpty(text)) {
            if (decodeListener != null) decodeListener.onFailure(ERROR_EMPTY_RESULT);
            if (scanHandler != null) scanHandler.sendEmptyMessage(0);
            return;
        }
        if (decodeListener != null) decodeListener.onSuccess(text);
    }

    @Override
    public void drawViewfinder() { finderView.drawViewfinder(); }
}
