// Stands in for AutoNavi's QR scan library (com.google.zxing.ajx3, not served): the finder overlay a scan screen draws over the preview.
package com.google.zxing.ajx3;

import android.graphics.Rect;

public interface IQRCodeFinderView {
    void setCameraManager(CameraManager cameraManager);

    /** The listener hears the frame rectangle (view pixels) when it is first laid out or changes. */
    void setStateChangedListner(StateChangedHandler handler);

    void drawViewfinder();

    interface StateChangedHandler {
        void onFrameRectChanged(Rect frameRect);
    }
}
