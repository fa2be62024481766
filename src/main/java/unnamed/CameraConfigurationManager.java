package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/** The face scan's camera1 settings (after zxing's): the screen size, the preview size that suits it, the focus mode. */
final class CameraConfigurationManager {
    private static final int MIN_PREVIEW_PIXELS = 480 * 320;
    private static final double MAX_ASPECT_DISTORTION = 0.15;

    final Context context;
    Point screenResolution;
    Point cameraResolution;

    CameraConfigurationManager(Context context) {
        this.context = context;
    }

    /**
     * The supported preview size of the screen's size, else the largest one (of at least 480x320) whose aspect ratio is
     * within 0.15 of the screen's (either orientation); the camera's current size when none is.
     */
    static Point findBestPreviewSizeValue(Camera.Parameters parameters, Point screenResolution) {
        Camera.Size current = parameters.getPreviewSize();
        Point best = new Point(current.width, current.height);
        List<Camera.Size> sizes = parameters.getSupportedPreviewSizes();
        if (sizes == null) {
            return best;
        }
        int screenLong = Math.max(screenResolution.x, screenResolution.y), screenShort = Math.min(screenResolution.x, screenResolution.y);
        double screenRatio = (double) screenLong / screenShort;
        int bestPixels = 0;
        for (Camera.Size size : sizes) {
            int longSide = Math.max(size.width, size.height), shortSide = Math.min(size.width, size.height);
            if (longSide == screenLong && shortSide == screenShort) {
                return new Point(size.width, size.height);
            }
            int pixels = size.width * size.height;
            if (pixels >= MIN_PREVIEW_PIXELS && pixels > bestPixels
                    && Math.abs((double) longSide / shortSide - screenRatio) <= MAX_ASPECT_DISTORTION) {
                bestPixels = pixels;
                best = new Point(size.width, size.height);
            }
        }
        return best;
    }

    /** Continuous picture focus where supported, else auto focus; in safe mode (the camera refused the first try) auto only. */
    void setDesiredCameraParameters(Camera camera, boolean safeMode) {
        Camera.Parameters parameters = camera.getParameters();
        List<String> modes = parameters.getSupportedFocusModes();
        if (modes == null) {
            return;
        }
        if (!safeMode && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
        } else if (modes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        } else {
            return;
        }
        camera.setParameters(parameters);
    }
}
