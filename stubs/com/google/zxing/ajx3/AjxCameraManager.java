// Stands in for AutoNavi's QR scan library (com.google.zxing.ajx3, not served): the camera manager shared by the AJX scan pages.
package com.google.zxing.ajx3;

public final class AjxCameraManager extends CameraManager {
    private static final AjxCameraManager INSTANCE = new AjxCameraManager();

    private AjxCameraManager() {
    }

    public static AjxCameraManager getInstance() {
        return INSTANCE;
    }
}
