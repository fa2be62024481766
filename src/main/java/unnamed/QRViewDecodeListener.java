/*
 * Turns a successful QR decode into a script "capture" event on the view's DOM node, with the
 * decoded text under the key "content"; failed decodes send nothing to script.
 */
package unnamed;

import com.autonavi.jni.ajx3.platform.ackor.Parcel;
import com.google.zxing.ajx3.QRView;

final class QRViewDecodeListener implements QRView.DecodeListener {
    final QRViewProperty owner;

    QRViewDecodeListener(final QRViewProperty o) {
        owner = o;
    }

    @Override
    public void onSuccess(final String s) {
        long nativeNodePtr = owner.mAjxContext.getDomTree().getNodeId(owner.mView);
        Parcel parcel = new Parcel();
        // The leading count equals the number of strings written after it: one key and one value.
        parcel.writeInt(2);
        parcel.writeString("content");
        parcel.writeString(s);
        owner.mAjxContext.invokeJsEvent("capture", nativeNodePtr, parcel, null);
    }

    @Override
    public void onFailure(final int code) {

    }
}
