/*
 * Processes NV21 preview frames on the decode thread's looper and reports faces found in a cropped
 * region. A decode message carries the frame as obj with width and height in arg1/arg2, the layout
 * PreviewCallbackHandler posts. The frame is compressed to JPEG and decoded to a bitmap. It is
 * rotated 270 degrees, brought to the screen's scale and cropped to the settings' frame rectangle.
 * The crop is saved under the external cache's scan directory and run through FaceDetector. The
 * file path and face count go back as decode_succeeded, or decode_failed on any failure; a quit
 * message stops the looper.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.media.FaceDetector;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Turns preview frames into cropped face images and reports the number of faces found.
 */
final class DecodeHandler extends Handler {

  /**
   * Supplies the reply handler and camera manager; with a null callback, decode messages are
   * ignored.
   */
  private final ScanCallback callback;
  /**
   * Cleared by the quit message so frames still queued behind it are dropped.
   */
  private boolean running = true;
  private CameraSettings settings;

  DecodeHandler(ScanCallback callback, CameraSettings settings) {
	  this.settings = settings;
	  this.callback = callback;
  }

  @Override
  public final void handleMessage(Message message) {
    if (!running) {
      return;
    }
    if (message.what == R.id.decode) {
      byte[] data = (byte[]) message.obj;
      int width = message.arg1;
      int height = message.arg2;
      if (callback != null) {
        boolean result = true;
        Handler handler = callback.getScanHandler();
        try {
          if (callback.getCameraManager() == null
              || data == null || width <= 0 || height <= 0) {
          	result = false;
          } else {
          	float scale = 1.0f;
          	//图片准备的比例
          	if (settings.screenHeight > 0 && settings.screenWidth > 0) {
          		// Ratio of the frame's shorter side to the screen's shorter side. For example,
          		// frame 1920x1080 on a 720x1280 screen gives 1080/720 = 1.5; frame 1280x720 on a
          		// 1080x1920 screen gives about 0.667.
          		scale = (float)(height > width? width : height)/((settings.screenHeight > settings.screenWidth)? settings.screenWidth : settings.screenHeight);
          	}
 
          	 BitmapFactory.Options options = new BitmapFactory.Options();
          	 options.inJustDecodeBounds = true;
             YuvImage image = new YuvImage(data, ImageFormat.NV21, width, height, null);
             ByteArrayOutputStream stream = new ByteArrayOutputStream();
             // The whole frame is compressed at quality 100 so the bitmap decode below starts from
             // full detail.
             image.compressToJpeg(new Rect(0, 0, width, height), 100, stream);//压缩为jpg；
             byte[] bytes = stream.toByteArray();
              
             //bitmap使用；
             options = new BitmapFactory.Options();
             options.inPreferredConfig = Bitmap.Config.RGB_565;
             //getBytes 图片byte值
             Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length, options);
             
              Bitmap faceBitmap = bitmap;
              //旋转270度
              faceBitmap = rotateBitmap(faceBitmap);
			  int top = settings.frameTop;
			  int left = 0;
              int rectWidth = 0;
              int rectHeight = 0;
             // From scale 1 upward, the screen-space frame rectangle is scaled into bitmap
             // coordinates. Otherwise the bitmap itself is enlarged by 1/scale so the unscaled
             // rectangle applies. For example, at 0.5, a 720x1280 bitmap becomes 1440x2560.
             if (scale >= 1.0f) {
	              top = (int) (settings.frameTop * scale);
	              left = (int) (settings.frameLeft * scale);
				  rectWidth = (int) (settings.frameWidth * scale);
				  rectHeight = (int) (settings.frameHeight * scale);
             }else {
            	  left = settings.frameLeft;
   				 rectWidth = settings.frameWidth;
   				 rectHeight = settings.frameHeight;
   				 int faceMaxWidth = (int) (faceBitmap.getWidth() / scale);
                 int faceMaxHeight = (int) (faceBitmap.getHeight() / scale);
                 int oldHeight = faceBitmap.getHeight();
                 int oldWidth = faceBitmap.getWidth();

                 Matrix matrix = new Matrix();
                 matrix.postScale((float) (faceMaxWidth) / oldWidth, (float) (faceMaxHeight) / oldHeight);
                 faceBitmap = Bitmap.createBitmap(faceBitmap, 0, 0, oldWidth, oldHeight, matrix, true);
             }
			// Shifts left and top toward 0 until the rectangle fits inside the bitmap on that
			// axis.
			int tempLeft = findFittingLength(left, faceBitmap.getWidth(), rectWidth);
			int tempTop = findFittingLength(top, faceBitmap.getHeight(), rectHeight);

			// A rectangle wider than the bitmap becomes a square as wide as the bitmap at the left
			// edge, and top drops to 0 if that square would run past the bottom.
			if (rectWidth > faceBitmap.getWidth()) {
				tempLeft = 0;
				rectWidth = faceBitmap.getWidth();
				rectHeight = faceBitmap.getWidth();
				if (tempTop + rectHeight > faceBitmap.getHeight()) {
					tempTop = 0;
				}
			}
			Map<String, String> data1 = new HashMap<String,String>();
			data1.put("action", "cutCameraBitmap");
			data1.put("flag", "CameraManager" );
			StringBuilder builder = new StringBuilder();
			builder.append("bitmapWidth:").append(faceBitmap.getWidth()).append(" bitmapHeight:")
					.append(faceBitmap.getHeight()).append(" top:").append(tempTop)
					.append(" left:").append(tempLeft).append(" width:").append(rectWidth)
					.append(" height:").append(rectHeight)
					.append(" scale:").append(scale).append(" screenWidth:")
					.append(settings.screenWidth).append(" screenHeight:").append(settings.screenHeight)
					.append(" density:").append(settings.density);
			data1.put("data", builder.toString());
			AtonLogger.log("native", "facescan",data1); 

			Bitmap photo = null;
			Matrix matrix2 = new Matrix();
			matrix2.postRotate(0);
			// A non-positive width means no frame was configured, so the whole rotated bitmap is
			// kept.
			if (rectWidth > 0) {
				photo = Bitmap.createBitmap(faceBitmap, tempLeft, tempTop,
						rectWidth, rectHeight, matrix2, true);
			} else {
				photo = Bitmap.createBitmap(faceBitmap, 0, 0,
						faceBitmap.getWidth(), faceBitmap.getHeight(), matrix2, true);
			}
			
			String path = AMapAppGlobal.getApplication().getExternalCacheDir().getPath() + "/scan/";
			File file = new File(path);
			if (!file.exists()){
				try {
					file.mkdirs();
				} catch (Exception e){
				
				}
			}
			
    		// The file is named by the current time in milliseconds, with no extension.
    		File sysFile = new File(path + System.currentTimeMillis());
    		
			if (photo != null) {
				BitmapFileSaver.save(photo, sysFile.getPath(), 90);
			} else {
				photo = bitmap;
				BitmapFileSaver.save(photo, sysFile.getPath(), 90);
			}
			
			if (photo != null){
  			  int number = 0;
  			  // FaceDetector works on RGB_565 bitmaps, so a mutable copy in that format is
  			  // analysed, reporting at most 10 faces.
  			  Bitmap helpBitmap = photo.copy(Bitmap.Config.RGB_565, true);
  		      FaceDetector facedetector = new FaceDetector(
  		    		  helpBitmap.getWidth(), helpBitmap.getHeight(), 10);
  		      FaceDetector.Face[] facearray = new FaceDetector.Face[10];
  		      number = facedetector.findFaces(helpBitmap, facearray);
  		     
  		      if (handler != null){
			       // The receiver reads the saved path and the count from these bundle keys.
			       Message msgDec = Message.obtain(handler, R.id.decode_succeeded);
				    Bundle bundle = new Bundle();
				    bundle.putString("face_image_file_path", sysFile.getPath());
				    bundle.putInt("face_number", number);
				    msgDec.setData(bundle);
				    msgDec.sendToTarget();
  		      }
  		      
			} else {
				result = false;
			}
         } 
          // Missing camera manager, missing data or a non-positive size all end here as
          // decode_failed.
          if (!result) {
              if (handler != null) {
                  Message msgDec = Message.obtain(handler,
                          R.id.decode_failed);
                  msgDec.sendToTarget();
              }
          }
          
        } catch (Throwable e) {
          e.printStackTrace();
          if (handler != null) {
              Message msgDec = Message.obtain(handler, R.id.decode_failed);
              msgDec.sendToTarget();
          }
        }
      }
    } else if (message.what == R.id.quit) {
      running = false;
      // Quits this thread's looper, which ends DecodeThread.run.
      Looper.myLooper().quit();
    }
  }

  /**
   * Reduces the offset by a tenth at a time until offset plus length fits. For example, offset
   * 100, length 400, max 480 goes 100, 90, 81, 72 and returns 72. A length larger than max returns
   * 0.
   */
  private static int findFittingLength(int left, int maxLen, int len) {
		int tempLeft = left;
		while (len <= maxLen) {
			if (tempLeft + len <= maxLen) {
				return tempLeft;
			}
			tempLeft = tempLeft * 9 / 10;
		}
		return 0;
	}

	private static Bitmap rotateBitmap(Bitmap bitmap) {
		final Matrix matrix = new Matrix();
		// Rotating about the centre lets createBitmap size the output to the rotated bounds,
		// swapping width and height.
		matrix.setRotate(270f, bitmap.getWidth() / 2f, bitmap.getHeight() / 2f);
		Bitmap newBitmap = null;
		try {
			newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
					bitmap.getHeight(), matrix, true);
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		}
		return newBitmap;
	}
}
