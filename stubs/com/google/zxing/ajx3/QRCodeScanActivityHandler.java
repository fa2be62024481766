// Stands in for AutoNavi's QR scan library (com.google.zxing.ajx3, not served): drives a scan on the main thread. It asks the
// camera for one preview frame at a time, decodes it with zxing on its own thread and reports a hit to the scan screen.
package com.google.zxing.ajx3;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

public final class QRCodeScanActivityHandler extends Handler {
    // Own message codes; any other message (e.g. the page's restart_preview id) restarts the scan.
    private static final int DECODE = -1001, SUCCEEDED = -1002, FAILED = -1003;

    private final IQRCodeSanContext scanContext;
    private final CameraManager cameraManager;
    private final HandlerThread decodeThread = new HandlerThread("QRDecode");
    private final Handler decodeHandler;
    private boolean scanning;

    public QRCodeScanActivityHandler(IQRCodeSanContext scanContext, Collection<BarcodeFormat> decodeFormats,
                                     Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        super(Looper.getMainLooper());
        this.scanContext = scanContext;
        this.cameraManager = cameraManager;
        final MultiFormatReader reader = new MultiFormatReader();
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        if (baseHints != null) hints.putAll(baseHints);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats);
        if (characterSet != null) hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        reader.setHints(Collections.unmodifiableMap(hints));
        decodeThread.start();
        decodeHandler = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what != DECODE) return;
                byte[] data = (byte[]) msg.obj;
                Result result = null;
                if (data != null && data.length >= msg.arg1 * msg.arg2) {
                    try {
                        result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(
                                new PlanarYUVLuminanceSource(data, msg.arg1, msg.arg2, 0, 0, msg.arg1, msg.arg2, false))));
                    } catch (ReaderException ignored) {
                    } finally {
                        reader.reset();
                    }
                }
                Message.obtain(QRCodeScanActivityHandler.this, result != null ? SUCCEEDED : FAILED, result).sendToTarget();
            }
        };
        cameraManager.startPreview();
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == SUCCEEDED) {
            scanning = false;
            scanContext.handleDecode((Result) msg.obj, null, 1f);
        } else if (msg.what == FAILED) {
            if (scanning) cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        } else {
            restartPreviewAndDecode();
        }
    }

    private void restartPreviewAndDecode() {
        scanning = true;
        cameraManager.requestPreviewFrame(decodeHandler, DECODE);
        scanContext.drawViewfinder();
    }

    /** Stops the preview and the decode thread and drops pending results. */
    public void quitSynchronously() {
        scanning = false;
        cameraManager.stopPreview();
        decodeThread.quit();
        try {
            decodeThread.join(500);
        } catch (InterruptedException ignored) {
        }
        removeMessages(SUCCEEDED);
        removeMessages(FAILED);
    }
}
