/*
 * Keeps a map Marker pointing along the device heading read from the orientation sensor. The
 * heading is corrected for the current display rotation and normalised to -180..180. Updates are
 * throttled to one per 100 ms, and changes under 3 degrees are ignored. register and unregister
 * are guarded by a flag, so repeated calls do nothing, and the marker field can be set or cleared
 * at any time.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.view.WindowManager;

import com.amap.api.maps.model.Marker;

public final class CompassRotator implements SensorEventListener {
    public Marker marker;
    private Context context;
    private SensorManager sensorManager;
    private Sensor sensor;
    private boolean registered;
    private float rotation;
    private long lastUpdateTime = 0;
    /**
     * Measured from the last applied rotation, not from the last sensor event.
     */
    private final int minIntervalMs = 100;

    public CompassRotator(Context context) {
        this.context = context;
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
    }

    public void register() {
        if (!registered) {
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            sensorManager.unregisterListener(this, sensor);
            registered = false;
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (System.currentTimeMillis() - lastUpdateTime < minIntervalMs) {
            return;
        }

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ORIENTATION: {
                float newRotation = event.values[0];
                int degrees;
                // Display rotations 0..3 map to offsets of 0, 90, 180 and -90 degrees; the last
                // one stands for 270.
                switch (((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getRotation()) {
                    case 0:
                        degrees = 0;//Surface.ROTATION_0
                        break;

                    case 1:
                        degrees = 90;//Surface.ROTATION_90
                        break;

                    case 2:
                        degrees = 180;//Surface.ROTATION_180
                        break;

                    case 3:
                        degrees = -90;//Surface.ROTATION_270
                        break;

                    default:
                        degrees = 0;
                        break;
                }

                // Java's % keeps the sign, so the sum is folded into -180..180. For example,
                // azimuth 350 at rotation 0 gives -10, and azimuth 10 at rotation 3 gives -80.
                newRotation = (degrees + newRotation) % 360;
                if (newRotation > 180) {
                    newRotation -= 360;
                } else if (newRotation < -180) {
                    newRotation += 360;
                }

                // Small changes are dropped without touching lastUpdateTime, so the next event is
                // not throttled. A NaN fails this comparison and reaches the else branch.
                if (Math.abs(rotation - newRotation) < 3) {
                } else {
                    rotation = Float.isNaN(newRotation) ? 0 : newRotation;
                    if (marker != null) {
                        // The marker angle is 360 minus rotation; for example, rotation -10 gives
                        // 370.
                        marker.setRotateAngle(360 - rotation);
                    }

                    lastUpdateTime = System.currentTimeMillis();
                }

            } break;

            default:
                break;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int finer) {
    }
}
