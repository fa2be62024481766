// Stands in for AutoNavi's QR scan library (com.google.zxing.ajx3, not served): the screen a QRCodeScanActivityHandler reports to.
package com.google.zxing.ajx3;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;

import com.google.zxing.Result;

public interface IQRCodeSanContext {
    IQRCodeFinderView getViewfinderView();

    void startActivityFromContext(Intent intent);

    void setResultAndFinish(Intent intent);

    Context getScanContext();

    Handler getScanHandler();

    CameraManager getCameraManager();

    /** A decoded frame (the bitmap may be null). */
    void handleDecode(Result result, Bitmap barcode, float scaleFactor);

    void drawViewfinder();
}
