/*
 * Forwards a camera error from the QR view to script as a "cameraError" event on the view's DOM
 * node; only the event name and node id are sent, not the numeric code.
 */
package unnamed;

import com.google.zxing.ajx3.QRView;

final class QRViewCameraErrorListener implements QRView.CameraErrorListener {
    final QRViewProperty owner;

    QRViewCameraErrorListener(final QRViewProperty o) {
        owner = o;
    }

    @Override
    public void onCameraError(int errorCode) {
        long nativeNodePtr = owner.mAjxContext.getDomTree().getNodeId(owner.mView);
        owner.mAjxContext.invokeJsEvent("cameraError", nativeNodePtr, null, null);
    }
}
