/*
 * Gives the decoder its reply handler, camera manager and face-result method.
 */
package unnamed;

import android.os.Handler;

public interface ScanCallback {

	void onFaceImageDecode(String path, int faceCount);

	Handler getScanHandler();

	CameraManager2 getCameraManager();

}
