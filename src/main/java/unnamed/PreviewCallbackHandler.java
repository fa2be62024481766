package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Message;

final class PreviewCallbackHandler implements Camera.PreviewCallback{
  
  private final CameraConfigurationManager configManager;
  private Handler handler;
  private int message;

  PreviewCallbackHandler(CameraConfigurationManager configManager) {
    this.configManager = configManager;
  }
  
  boolean stopped = false;
  
  /**
   * Set the handler that will receive the next preview frame, posted with the supplied
   * message ID. Set to null to stop posting preview frames.
   * 
   * @param handler
   *          the Handler receiving preview frames
   * @param getMessage
   *          the message ID to post with preview frames
   */
  void setHandler(Handler handler, int getMessage) {
	  this.handler = handler;
	  this.message = getMessage;

  }

  @Override
  public final void onPreviewFrame(byte[] data, Camera camera) {
    // Frames arriving after closeDriver set stopped are dropped.
    if (!stopped) {
        // Unregisters itself and clears the handler after posting, so each request yields at most
        // one message. Width and height go in arg1 and arg2.
        camera.setOneShotPreviewCallback(null);
        final Camera.Size cameraPreviewSize = camera.getParameters().getPreviewSize();
        if (handler != null) {
          Message imageMessage = handler.obtainMessage(message, cameraPreviewSize.width, cameraPreviewSize.height, data);
          imageMessage.sendToTarget();
          handler = null;
        }
    }
  }
}
