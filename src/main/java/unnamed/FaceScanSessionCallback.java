/*
 * Camera2 session state callback for a FaceScanCamera. When a session is configured and the camera
 * still has a device, it stores the session and starts the repeating preview request on the
 * camera's background handler; a failed configuration is ignored.
 */
package unnamed;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CaptureRequest;

final class FaceScanSessionCallback extends CameraCaptureSession.StateCallback {

    final FaceScanCamera camera;

    @Override
    public void onConfigured(CameraCaptureSession session) {
        // With no camera device, the new session is left unused.
        if(camera.cameraDevice == null) {
            return;
        } else {
            camera.captureSession = session;
            try {
                // Continuous-picture autofocus is set before build because the built request does
                // not change afterwards; each frame's results go to the camera's captureCallback.
                camera.previewRequestBuilder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_CONTINUOUS_PICTURE);
                camera.previewRequest = camera.previewRequestBuilder.build();
                camera.captureSession.setRepeatingRequest(camera.previewRequest,camera.captureCallback,camera.backgroundHandler);
            } catch (CameraAccessException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onConfigureFailed(CameraCaptureSession session) {
        return;
    }

    FaceScanSessionCallback(FaceScanCamera camera) {
        this.camera = camera;
    }
}
