/*
 * Runs a portrait camera page that scans QR codes into a TextureView and hands each decoded text
 * to QrCodePagePresenter. onResume takes the shared AjxCameraManager, closes any open driver, and
 * opens the camera at once when the preview texture exists or later from
 * onSurfaceTextureAvailable; initCamera then builds the QRCodeScanActivityHandler that drives
 * decoding. Results come back through handleDecode, which beeps, vibrates and posts a
 * DecodeResultTask to the presenter's handler, or asks scanHandler to restart preview when there
 * is no text. onPause and texture destruction quit that handler and close the driver, and
 * initViews must run before onResume uses viewfinderView.
 */
package com.valdevia.ajx3.debugger;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.AssetFileDescriptor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.TextureView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.autonavi.minimap.ajx3.util.ImmersiveStatusBarUtil;
import com.autonavi.minimap.common.R;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.google.zxing.ajx3.AjxCameraManager;
import com.google.zxing.ajx3.CameraManager;
import com.google.zxing.ajx3.IQRCodeFinderView;
import com.google.zxing.ajx3.IQRCodeSanContext;
import com.google.zxing.ajx3.QRCodeFinderView;
import com.google.zxing.ajx3.QRCodeScanActivityHandler;

import java.io.IOException;
import java.util.Map;
import java.util.Vector;

import unnamed.DecodeResultTask;
import unnamed.PagePresenterApi;
import unnamed.QrCodePagePresenter;
import unnamed.ToastHelper;

public class QrCodePage extends AbstractBasePage implements TextureView.SurfaceTextureListener, IQRCodeSanContext {
    /**
     * Keeps onSurfaceTextureAvailable from opening the camera twice for one texture; cleared in
     * initViews and when the texture is destroyed.
     */
    private boolean hasSurface;
    private CameraManager cameraManager;
    private QRCodeScanActivityHandler scanHandler;
    private IQRCodeFinderView viewfinderView;
    /**
     * Set on every onResume: the beep only when the ringer mode is normal, vibration always.
     */
    private boolean playBeep;
    private boolean vibrate;
    private Vector<BarcodeFormat> decodeFormats;
    private String characterSet;
    private Handler handler = new Handler();
    private MediaPlayer beepPlayer;
    private Map<DecodeHintType, ?> decodeHints;

    /**
     * Framing rectangle handed to the camera manager in onResume; all start at -1 and nothing in
     * this class assigns them, so the manager receives -1 for each.
     */
    private int framingLeft = -1;
    private int framingTop = -1;
    private int framingHeight = -1;
    private int framingWidth = -1;

    @Override
    protected final PagePresenterApi createPresenter() {
        return new QrCodePagePresenter(this);
    }

    @Override
    public final void onCreate(Context context) {
        super.onCreate(context);
        setContentView(R.layout.ajxdebug_qrcode);
        View statusBar = findViewById(R.id.statusBar);

        // Only on devices with immersive status bar support is the statusBar view sized to the
        // system status bar height and filled with a fixed dark color.
        if (ImmersiveStatusBarUtil.isDeviceSupportImmersive()) {
            int statusBarHeight = ImmersiveStatusBarUtil.getStatusBarHeight(this.context);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            statusBar.setLayoutParams(layoutParams);
            statusBar.setBackgroundColor(Color.parseColor("#3B3B3B"));
        }

    }

    public final void initViews() {
        viewfinderView = (IQRCodeFinderView) findViewById(R.id.viewfinder_view);
        TextView backButton = (TextView) findViewById(R.id.debug_title_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        hasSurface = false;
    }


    public final void onResume() {
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The manager is fetched and given the framing values once; later resumes reuse the same
        // instance.
        if (null == cameraManager) {
            cameraManager = AjxCameraManager.getInstance();
            cameraManager.setFramingLeft(framingLeft);
            cameraManager.setFramingTop(framingTop);
            cameraManager.setFramingWidth(framingWidth);
            cameraManager.setFramingHeight(framingHeight);
            viewfinderView.setCameraManager(cameraManager);
        }
        // Closing the driver first drops any camera session left from an earlier resume, and
        // clearing scanHandler makes initCamera build a fresh one.
        cameraManager.closeDriver();
        scanHandler = null;

        decodeFormats = null;
        characterSet = null;
        TextureView preview_view = (TextureView) findViewById(R.id.preview_view);
        SurfaceTexture surfaceTexture = preview_view.getSurfaceTexture();
        // When the texture already exists the camera opens now; otherwise opening waits for
        // onSurfaceTextureAvailable on this page.
        if (surfaceTexture != null) {
            initCamera(surfaceTexture);
        } else {
            preview_view.setSurfaceTextureListener(this);
        }

        decodeFormats = null;
        characterSet = null;

        if (getHostActivity() != null) {
            getHostActivity().maskView.setVisibility(View.GONE);
        }

        playBeep = true;
        AudioManager audioService = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Any ringer mode but normal, such as silent or vibrate-only, turns the beep off.
        if (audioService.getRingerMode() != AudioManager.RINGER_MODE_NORMAL) {
            playBeep = false;
        }
        // The player is built once and kept across resumes, and volume keys are pointed at the
        // music stream it plays on. If loading the raw beep throws IOException the player is
        // dropped, and playBeepAndVibrate then skips the sound.
        if (playBeep && beepPlayer == null) {
            ((Activity) context).setVolumeControlStream(AudioManager.STREAM_MUSIC);
            beepPlayer = new MediaPlayer();
            beepPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            beepPlayer.setOnCompletionListener(beepCompletionListener);
            AssetFileDescriptor file = context.getResources().openRawResourceFd(R.raw.qr_beep);
            try {
                beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                // Plays at a tenth of full volume on each channel.
                beepPlayer.setVolume(0.10f, 0.10f);
                beepPlayer.prepare();
            } catch (IOException e) {
                beepPlayer = null;
            }
        }

        vibrate = true;
    }


    /**
     * Also runs when the preview texture is destroyed; the decode handler is quit before the
     * driver is closed.
     */
    public final void onPause() {
        if (scanHandler != null) {
            scanHandler.quitSynchronously();
            scanHandler = null;
        }
        if (null != cameraManager) {
            cameraManager.closeDriver();
        }
    }

    /**
     * Throws when there is no texture or onResume has not yet set cameraManager. A
     * RuntimeException while opening shows a short toast and marks the finder view as in camera
     * error, and a successful open clears that mark; both casts need the finder view to be a
     * QRCodeFinderView.
     */
    private void initCamera(SurfaceTexture surfaceTexture) {
        if (surfaceTexture == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (null == cameraManager) {
            throw new IllegalStateException("CameraManager is null");
        }
        try {
            cameraManager.openDriver(surfaceTexture);
            if (scanHandler == null) {
                scanHandler = new QRCodeScanActivityHandler(this, decodeFormats, decodeHints, characterSet, cameraManager);
            }
            ((QRCodeFinderView) getViewfinderView()).setCameraError(false);
        } catch (IOException ioe) {
        } catch (RuntimeException e) {
            ToastHelper.showShort("请开启摄像头权限后重试");
            ((QRCodeFinderView) getViewfinderView()).setCameraError(true);
        }
    }

    /**
     * 播放声音和震动
     */
    public final void playBeepAndVibrate() {
        // Sound needs both an allowed ringer mode and a loaded player; vibration lasts 200 ms.
        if (playBeep && beepPlayer != null) {
            beepPlayer.start();
        }
        if (vibrate) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
            vibrator.vibrate(200);
        }
    }

    /**
     * Rewinds the beep after each playback so the next start plays from the beginning.
     */
    private final MediaPlayer.OnCompletionListener beepCompletionListener = new MediaPlayer.OnCompletionListener() {
        public void onCompletion(MediaPlayer mediaPlayer) {
            mediaPlayer.seekTo(0);
        }
    };

    // IQRCodeSanContext
    @Override
    public IQRCodeFinderView getViewfinderView() {
        return viewfinderView;
    }

    @Override
    public void startActivityFromContext(final Intent intent) {
    }

    @Override
    public void setResultAndFinish(final Intent intent) {

    }

    @Override
    public Context getScanContext() {
        return context;
    }

    @Override
    public Handler getScanHandler() {
        return scanHandler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    /**
     * A null result or empty text restarts preview so scanning goes on; beep and vibration fire
     * for any non-null result, even one whose text then proves empty. Non-empty text is not
     * handled on this call but posted to the presenter's handler.
     */
    @Override
    public void handleDecode(Result obj, Bitmap barcode, float scaleFactor) {
        if (null == obj) {
            restartPreview();
            return;
        }
        playBeepAndVibrate();

        String code = obj.getText();
        if (TextUtils.isEmpty(code)) {
            restartPreview();
            return;
        }
        // Relies on the presenter being the QrCodePagePresenter that createPresenter made.
        QrCodePagePresenter pagePresenter = (QrCodePagePresenter) presenter;

        DecodeResultTask task = new DecodeResultTask(pagePresenter, code);
        pagePresenter.handler.post(task);
    }

    /**
     * Sends restart_preview to scanHandler; if sending throws, as sendToTarget does when
     * scanHandler is null, the exception is only printed.
     */
    private void restartPreview() {
        try {
            Message.obtain(scanHandler, R.id.restart_preview).sendToTarget();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void drawViewfinder() {
        viewfinderView.drawViewfinder();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
        // Opens the camera only for the first availability after a reset of hasSurface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Returning true lets the TextureView release the texture itself, after onPause has
        // already shut the camera down.
        hasSurface = false;
        onPause();
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }
}
