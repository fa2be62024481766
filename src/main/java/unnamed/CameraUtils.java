package unnamed;

import android.hardware.Camera;
import android.hardware.Camera.CameraInfo;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.common.R;

/**
 * Provides facility methods to access camera functionality.
 * 
 */
public final class CameraUtils {
  
  private static final String TAG =
      CameraUtils.class.getName();

  private CameraUtils() {
    // Prevents instantiation
  }

  /**
   * Opens a camera
   * 
   * @param requestedCameraId the camera to open, or a negative value to pick one
   * @return open {@link Camera} object, or null if none could be opened
   */
  public static Camera openCamera(int requestedCameraId) {

    // With no cameras present, null is returned without trying to open one.
    int numCameras = Camera.getNumberOfCameras();
    if (numCameras == 0) {
      return null;
    }
    
    boolean explicitRequest = requestedCameraId >= 0;
    
    if (!explicitRequest) {
	      // Select the front-facing camera if no explicit camera requested
	      int index = 0;
	      // If there is no front camera, the index ends at numCameras and the check below falls
	      // back to camera 0.
	      while (index < numCameras) {
	        CameraInfo cameraInfo = new CameraInfo();
	        Camera.getCameraInfo(index, cameraInfo);
	        if (cameraInfo.facing == CameraInfo.CAMERA_FACING_FRONT) {
	          break;
	        }
	        index++;
	      }
	      requestedCameraId = index;

    }

    Camera camera = null;
    try {
    if (requestedCameraId < numCameras) {
      camera = Camera.open(requestedCameraId);
     } else {
      if (!explicitRequest) {
        requestedCameraId = 0;
        camera = Camera.open(requestedCameraId);
      }
    }
    } catch (Exception e) {
      // Open failures are not rethrown. A long toast naming the app is shown and null is returned.
      e.printStackTrace();
	  String safe = AMapAppGlobal.getTopActivity().getResources().getString(R.string.app_name);
	  ToastHelper
      .showLongMessage("请检查手机上的安全软件确认" + safe + "是否有摄像头权限");
    }

    return camera;
  }

}
