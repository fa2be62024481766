package unnamed;

import android.content.Context;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Camera.Size;
import android.os.Handler;
import android.view.Display;
import android.view.WindowManager;

import java.io.IOException;
import java.util.Iterator;
import java.util.List;

/**
 * This object wraps the Camera service object. The implementation encapsulates the steps needed
 * to take preview-sized images, which are used for both preview and decoding.
 */
public class CameraManager2 {
  
  protected final CameraConfigurationManager cameraConfigManager;
  
  protected final PreviewCallbackHandler previewCallback;
  
  private final AutoFocusManager autoFocusManager;

  protected final Context context;
  
  public CameraManager2(Context context) {

    this.context = context;
    
    cameraConfigManager = new CameraConfigurationManager(context);
    
    previewCallback = new PreviewCallbackHandler(cameraConfigManager);
    autoFocusManager = new AutoFocusManager();
  }

  protected Camera camera;
  /**
   * -1 means no explicit camera, and CameraUtils then picks the front-facing one.
   */
  protected int requestedCameraId = -1;
  private CameraSettings cameraSettings;
  
  /**
   * Opens the camera driver and initializes the hardware parameters.
   *
   * @param surfaceTexture The surface which the camera will draw preview frames into.
   * @param cameraSettings1 The settings used to choose the preview and picture sizes.
   * @throws IOException Indicates the camera driver failed to open.
   */
  public final synchronized void openPreview(SurfaceTexture surfaceTexture, CameraSettings cameraSettings1 ) throws IOException {
    // An already open camera is reused. If opening fails, an IOException is thrown and camera
    // stays null.
    Camera theCamera = camera;
    // Clears the flag set by closeDriver, so preview frames are forwarded again.
    if (previewCallback!= null)
    	previewCallback.stopped= false;
	cameraSettings = cameraSettings1;
    if (theCamera == null) {
    	theCamera = CameraUtils.openCamera(requestedCameraId);
      if (theCamera == null) {
          throw new IOException();
      }
      camera = theCamera;
    }
    
    // Screen and camera resolution are computed once per instance. closeDriver does not reset
    // initialized, so a later open keeps them.
    if (!initialized) {
    	initialized = true;
    	CameraConfigurationManager configManager = cameraConfigManager;
    	Camera.Parameters cameraParameters = theCamera.getParameters();
    	Display display = ((WindowManager) configManager.context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    	Point screenResolution = new Point();
    	display.getSize(screenResolution);
    	configManager.screenResolution = screenResolution;
    	configManager.cameraResolution = CameraConfigurationManager.findBestPreviewSizeValue(cameraParameters, configManager.screenResolution);
    	// Applies a framing size stored before initialization, then clears it so it is applied
    	// only once.
    	if (requestedWidth > 0 && requestedHeight > 0) {
    		setManualFramingRect(requestedWidth, requestedHeight);
          requestedWidth = 0;
          requestedHeight = 0;
    	}
    }
    
    theCamera.setPreviewTexture(surfaceTexture);
    theCamera.setDisplayOrientation(90); 
    Camera.Parameters parameters = theCamera.getParameters();
    parameters.setPictureFormat(ImageFormat.JPEG);
    //typical preview size
    List<Size> list =parameters.getSupportedPreviewSizes();
    // Sizes are matched against screenHeight x screenWidth, that is, the screen in landscape
    // orientation. The chosen preview size is written back into cameraSettings.
    Size bestPreviewSize = findBestPreviewSize(list);
    if (bestPreviewSize != null){
    	StringBuilder builder = new StringBuilder();
    	builder.append("choisePictureSize bestPreviewSize width:").append(bestPreviewSize.width).append(" height:").append(bestPreviewSize.height);
        cameraSettings.previewWidth = bestPreviewSize.width;
        cameraSettings.previewHeight = bestPreviewSize.height;
        parameters.setPreviewSize(bestPreviewSize.width, bestPreviewSize.height);
    }
    
    List<Size> list1 =parameters.getSupportedPictureSizes();
    Size bestPreviewSize1 = findClosestPreviewSize(list1);
    if (bestPreviewSize1 != null){
    	StringBuilder builder = new StringBuilder();
    	builder.append("choisePictureSize pictureSize width:").append(bestPreviewSize1.width).append(" height:").append(bestPreviewSize1.height);
        parameters.setPictureSize(bestPreviewSize1.width, bestPreviewSize1.height);
    }
    camera.setParameters(parameters);
    // Snapshot of the parameters just applied. If the configuration manager throws, they are
    // restored and the configuration is retried with true.
    String afterParameters = parameters == null ? null : parameters.flatten();
    try {
      cameraConfigManager.setDesiredCameraParameters(theCamera, false);
    } catch (RuntimeException re) {
      re.printStackTrace();
      // Reset:
      if (afterParameters != null) {
        parameters = theCamera.getParameters();
        parameters.unflatten(afterParameters);
        try {
          theCamera.setParameters(parameters);
          cameraConfigManager.setDesiredCameraParameters(theCamera, true);
        } catch (RuntimeException re2) {
          // Well, darn. Give up
          re2.printStackTrace();
        }
      }
    }
  }

  /**
   * Closes the camera driver if still in use.
   */
  public synchronized void closeDriver() {
    // stopped is set before release, so a frame arriving during teardown is not forwarded.
    // initialized is kept.
    if (camera != null) {
      if (previewCallback != null) {
        previewCallback.stopped = true;
        camera.setOneShotPreviewCallback(null);
      }
      camera.release();
      camera = null;
      previewing = false;
      framingRect = null;
      previewFramingRect = null;
    }
  }

  /**
   * Asks the camera hardware to begin drawing preview frames to the screen.
   */
  public final synchronized void startPreview() {
    Camera theCamera = camera;
    if (theCamera != null) {
      try {
    	  theCamera.startPreview();
	      previewing = true;
	      // Each successful start creates a new monitor. If startPreview throws, the exception is
	      // swallowed and previewing stays false.
	      previewMonitor = new PreviewMonitor(camera);
	  }catch(Exception e){
		  
	  }
    }
  }

  /**
   * Tells the camera to stop drawing preview frames.
   */
  public final synchronized void stopPreview() {
	  // The monitor is stopped even when the preview is not running.
	  if (previewMonitor != null) {
		  previewMonitor.stop();
		  previewMonitor = null;
	  }
    if (camera != null && previewing) {
      previewing = false;
      camera.stopPreview();
      // Clears both handlers, so late frame or focus results are not posted.
      previewCallback.setHandler(null, 0);
      autoFocusManager.setHandler(null, 0);
    }
  }

  /**
   * A single preview frame will be returned to the handler supplied. The data will arrive as byte[]
   * in the message.obj field, with width and height encoded as message.arg1 and message.arg2,
   * respectively.
   */
  public final synchronized void requestPreviewFrame(Handler handler, int message) {
    Camera theCamera = camera;
    // Frames are requested one at a time, because the callback unregisters itself after each
    // frame.
    if (theCamera != null && previewing) {
    	previewCallback.setHandler(handler, message);
      theCamera.setOneShotPreviewCallback(previewCallback);
    }
  }

  /**
   * Asks the camera hardware to perform an autofocus.
   */
  public final void requestAutoFocus(Handler handler, int message) {
    if (camera != null && previewing) {
      autoFocusManager.setHandler(handler, message);
      try {
    	  camera.autoFocus(autoFocusManager);
      } catch (Exception e) {
    	  e.printStackTrace();
      }
    }
  }

  /**
   * The framing rect in screen coordinates.
   */
  protected Rect framingRect;

  /**
   * The framing rect in preview coordinates.
   */
  protected Rect previewFramingRect;
  
  protected boolean initialized;
  /**
   * Default framing is 0,0 at 720x1280. These values reach framingRect only through
   * updateFramingRect.
   */
  private int framingLeft = 0;
  private int framingTop = 0;
  private int framingWidth = 720;
  private int framingHeight = 1280;
  protected int requestedWidth;
  protected int requestedHeight;

  protected boolean previewing;
  
  private PreviewMonitor previewMonitor;

  /**
   * Specifies the scanning rectangle dimensions, centered on the screen. Before the camera is
   * initialized the dimensions are stored and applied later.
   *
   * @param width The width in pixels to scan.
   * @param height The height in pixels to scan.
   */
  private synchronized void setManualFramingRect(int width, int height) {
    if (initialized) {
      Point screenResolution = cameraConfigManager.screenResolution;
      if (width > screenResolution.x) {
        width = screenResolution.x;
      }
      if (height > screenResolution.y) {
        height = screenResolution.y;
      }
      // Centers the clamped size. On a 1080x1920 screen, a 1200x800 request becomes width 1080 and
      // the rect (0,560,1080,1360).
      int leftOffset = (screenResolution.x - width) / 2;
      int topOffset = (screenResolution.y - height) / 2;
      framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
      previewFramingRect = null;
    } else {
      requestedWidth = width;
      requestedHeight = height;
    }
  }

  /**
   * Each setter updates the rect only when its value changes.
   */
  public final synchronized void setFramingLeft(int left) {
    if (framingLeft != left) {
      framingLeft = left;
      updateFramingRect();
    }
  }

  public final synchronized void setFramingTop(int top) {
    if (framingTop != top) {
      framingTop = top;
      updateFramingRect();
    }
  }

  public final synchronized void setFramingWidth(int width) {
    if (framingWidth != width) {
      framingWidth = width;
      updateFramingRect();
    }
  }

  public final synchronized void setFramingHeight(int height) {
    if (framingHeight != height) {
      framingHeight = height;
      updateFramingRect();
    }
  }

  /**
   * Before initialization, or while framingRect is null, the setters only store their values. The
   * existing rect is changed in place.
   */
  private void updateFramingRect() {
    if (initialized) {
      if (framingRect != null) {
        int left = framingLeft;
        int top = framingTop;
        int width = framingWidth;
        int height = framingHeight;
        framingRect.left = left;
        framingRect.top = top;
        framingRect.right = left + width;
        framingRect.bottom = top + height;
      }
      previewFramingRect = null;
    }
  }
  
  /**
   * 
   * 查找拍照界面预览大小
   * 
   */
  private Size findClosestPreviewSize(List<Size> sizes) {

	  // Picks the smallest |dw|+|dh| distance to screenHeight x screenWidth. An exact match
	  // returns early, ties keep the first size, and an empty list gives null.
	  final int requestWidth = cameraSettings.screenHeight;
	  final int requestHeight = cameraSettings.screenWidth;
	  int minOffset = Integer.MAX_VALUE;
	  Size bestSize = null;

	  Iterator<Size> itor = sizes.iterator();
	  while (itor.hasNext()) {
		  final Size currentPreviewSize = itor.next();
		  final int currentWidth = currentPreviewSize.width;
		  final int currentHeight = currentPreviewSize.height;
		  final int offset = Math.abs((currentWidth - requestWidth))
		  + Math.abs((currentHeight - requestHeight));
		
		  if (offset == 0) {
			  return currentPreviewSize;
		  } else if (minOffset > offset) {
			  minOffset = offset;
			  bestSize = currentPreviewSize;
		  }
	  }
	  return bestSize;
  }
  
  // Among sizes with a height/width ratio below MAX_RATIO, returns an exact match or else the one
  // with the largest offset; falls back to the closest size of the whole list.
  private Size findBestPreviewSize(List<Size> sizes) {
    int maxLength = Integer.MIN_VALUE;

    Size bestSize = null;

    for (Iterator<Size> itor = sizes.iterator(); itor.hasNext();) {
      Size currentPreviewSize = itor.next();
      int currentWidth = currentPreviewSize.width;
      int currentHeight = currentPreviewSize.height;
      // The ratio is height/width. 1920x1080 gives 0.5625 and is skipped; 1920x900 gives about
      // 0.47 and qualifies.
      double rate = currentHeight * 1.0 / currentWidth * 1.0;
      if (rate < MAX_RATIO) {
        int length = Math.abs((currentWidth - cameraSettings.screenHeight))
        + Math.abs((currentHeight - cameraSettings.screenWidth));

        if (length == 0) {
          bestSize = currentPreviewSize;
          break;
        } else if (maxLength < length) {
          maxLength = length;
          bestSize = currentPreviewSize;
        }
      }
    }
    // Used when no size is below MAX_RATIO, including an empty list.
    if (bestSize == null){
    	bestSize = findClosestPreviewSize(sizes);
    }
    return bestSize;
  }
  
  private static final double MAX_RATIO = 0.5; 

}
