/*
 * Camera2 capture callback tied to one FaceScanCamera; completed preview captures are acknowledged
 * and ignored, because onCaptureCompleted returns without touching the camera or the result.
 */
package unnamed;

import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;

final class FaceScanCaptureCallback extends CameraCaptureSession.CaptureCallback {

    final FaceScanCamera camera;

    @Override
    public void onCaptureCompleted(CameraCaptureSession session, CaptureRequest request, TotalCaptureResult result) {
        return;
    }

    FaceScanCaptureCallback(FaceScanCamera camera) {
        this.camera = camera;
    }
}
