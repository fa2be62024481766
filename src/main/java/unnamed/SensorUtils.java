/*
 * Static helpers for heading support: two lazily cached sensor-capability checks against the
 * application context, and an azimuth calculation from accelerometer and magnetometer vectors.
 * Each cache is filled on its first call and never reset.
 */
package unnamed;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.support.annotation.NonNull;

import com.autonavi.amap.app.AMapAppGlobal;

public final class SensorUtils {
    private static Boolean motionSensorCache = null;
    private static Boolean noOrientationSensorCache = null;

    /**
     * The first call scans the sensor list and caches the result. This is unsynchronized, so
     * concurrent first callers may both scan, though they store the same answer.
     */
    public static boolean lacksOrientationSensor() {
        return noOrientationSensorCache != null ?
                noOrientationSensorCache :
                (noOrientationSensorCache = !SensorSupport.hasSensorType(AMapAppGlobal.getApplication(), Sensor.TYPE_ORIENTATION));
    }


    public static float getAzimuth(@NonNull float[] gravityValues, @NonNull float[] geomagneticValues) {
        float[] values = new float[3];
        float[] R = new float[9];
        // The inclination matrix is not needed, so null is passed. R receives the rotation from
        // the two vectors.
        SensorManager.getRotationMatrix(R, null, gravityValues, geomagneticValues);
        SensorManager.getOrientation(R, values);
        // getOrientation gives azimuth in radians in [-π, π]. After conversion, negatives are
        // shifted into [0, 360), so -90 becomes 270.
        float azimuth = (float) Math.toDegrees(values[0]);
        if (azimuth < 0.0f) {
            azimuth += 360.0f;
        }
        return azimuth;
    }

    /**
     * Without an orientation sensor, motion support requires both a magnetometer and an
     * accelerometer. Otherwise it re-checks the orientation sensor, which is then present.
     */
    public static boolean hasMotionSensors() {
        boolean z = true;
        if (motionSensorCache != null) {
            return motionSensorCache.booleanValue();
        }
        if (lacksOrientationSensor()) {
            boolean hasMagnetometer = SensorSupport.hasSensorType(AMapAppGlobal.getApplication(), Sensor.TYPE_MAGNETIC_FIELD);
            boolean hasAccelerometer = SensorSupport.hasSensorType(AMapAppGlobal.getApplication(), Sensor.TYPE_ACCELEROMETER);
            if (!hasMagnetometer || !hasAccelerometer) {
                z = false;
            }
            motionSensorCache = z;
        } else {
            motionSensorCache = SensorSupport.hasSensorType(AMapAppGlobal.getApplication(), Sensor.TYPE_ORIENTATION);
        }
        return motionSensorCache.booleanValue();
    }
}
