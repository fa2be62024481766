/*
 * Runs a looper thread for DecodeHandler and hands out its handler once run has created it,
 * blocking callers until then.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.CountDownLatch;

/**
 * This thread does all the heavy lifting of decoding the images.
 */
public final class DecodeThread extends Thread {

  private Handler handler;
  private final CountDownLatch handlerReady;
  private final ScanCallback callback;
  private CameraSettings settings;
  public DecodeThread(ScanCallback callback, CameraSettings settings) {
	  setName("DecodeThread");
	  this.settings = settings;
	  this.callback = callback;
	  handlerReady = new CountDownLatch(1);
  }

  /**
   * Waits on the latch, so it blocks until the thread has started and run has counted down; an
   * interrupt returns the handler, possibly null.
   */
  public final Handler getHandler() {
    try {
		handlerReady.await();
	} catch (InterruptedException e) {
		e.printStackTrace();
	}
    return handler;
  }

  @Override
  public final void run() {
    Looper.prepare();
    handler = new DecodeHandler(callback, settings);
    // Counted down only after the handler is assigned, so waiters never see null.
    handlerReady.countDown();
    Looper.loop();
  }
}
