/*
 * Keeps the camera focusing in a loop: start asks for one focus, onAutoFocus schedules start again
 * on the main looper after INTERVAL_MS, and stop ends the loop. The focusing flag keeps a second
 * request from going out while one is pending, and stopped makes every later start or callback a
 * no-op. All three methods are synchronized so the flags are read and set together.
 */
package unnamed;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

/** Keeps a previewing camera in focus (after zxing's): in auto or macro focus mode it focuses again 2 s after each focus. */
final class PreviewMonitor implements Camera.AutoFocusCallback {
    private static final long INTERVAL_MS = 2000L;
    private final Camera camera;
    private final boolean useAutoFocus;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable focus = new Runnable() {
        @Override
        public void run() {
            start();
        }
    };
    private boolean stopped;
    private boolean focusing;

    PreviewMonitor(Camera camera) {
        this.camera = camera;
        String mode = camera.getParameters().getFocusMode();
        // In any other focus mode start returns at once and the loop never runs.
        useAutoFocus = Camera.Parameters.FOCUS_MODE_AUTO.equals(mode) || Camera.Parameters.FOCUS_MODE_MACRO.equals(mode);
        start();
    }

    @Override
    public synchronized void onAutoFocus(boolean success, Camera theCamera) {
        focusing = false;
        if (!stopped) {
            // The next focus is scheduled whether or not this one succeeded.
            handler.postDelayed(focus, INTERVAL_MS);
        }
    }

    private synchronized void start() {
        if (!useAutoFocus || stopped || focusing) {
            return;
        }
        try {
            camera.autoFocus(this);
            focusing = true;
        } catch (RuntimeException e) {
            handler.postDelayed(focus, INTERVAL_MS);
        }
    }

    synchronized void stop() {
        stopped = true;
        handler.removeCallbacks(focus);
        // Cancels only when a request is pending; an exception here is swallowed because the
        // monitor is stopping anyway.
        if (useAutoFocus && focusing) {
            try {
                camera.cancelAutoFocus();
            } catch (RuntimeException ignored) {
            }
        }
    }
}
