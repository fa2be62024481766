/*
 * Collects the latest device sensor readings into shared SensorVector fields through three
 * listeners. The compass listener derives a heading, either from raw accelerometer and
 * magnetometer data via SensorUtils or from the orientation sensor, and notifies
 * LocationDataCollector no more than once per 100 ms. The motion listener stores acceleration in
 * g, the magnetic field and the gyroscope rate, and the environment listener stores
 * temperature-like readings. The stop methods detach these listeners from the SensorManager and
 * discard any exception.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;
import android.text.TextUtils;

public final class SensorMonitor {
    /**
     * Each event carries one sensor's values, so the last accelerometer and magnetometer arrays
     * are kept between events because computing an azimuth needs both.
     */
    final SensorEventListener compassListener = new SensorEventListener() {
        private float[] gravityValues = new float[3];
        private float[] geomagneticValues = new float[3];
        // Zero marks "no update yet", which lets the first event through the 100 ms throttle
        // whatever its time.
        private long lastUpdate = 0;

        public final void onSensorChanged(SensorEvent event) {
            if (event != null && event.sensor != null) {
                long now;
                long timeDiff;
                if (SensorUtils.lacksOrientationSensor()) {
                    if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
                        gravityValues = event.values;
                    } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
                        geomagneticValues = event.values;
                    }
                    now = SystemClock.elapsedRealtime();
                    timeDiff = now - this.lastUpdate;
                    // Throttle example: events at 1000, 1050 and 1100 ms since boot; 1000 passes
                    // (lastUpdate is 0), 1050 is skipped (diff 50), 1100 passes (diff 100).
                    if (this.lastUpdate == 0 || timeDiff >= 100) {
                        // Only z (azimuth) is written on this path, so x and y keep whatever
                        // values they held before.
                        orientationData.z = SensorUtils.getAzimuth(this.gravityValues, this.geomagneticValues);
                        LocationDataCollector.getInstance().onHeadingChanged();
                        this.lastUpdate = now;
                    }
                } else if (event.sensor.getType() == Sensor.TYPE_ORIENTATION) {
                    now = SystemClock.elapsedRealtime();
                    timeDiff = now - this.lastUpdate;
                    if (this.lastUpdate == 0 || timeDiff >= 100) {
                        LocationDataCollector.getInstance().onHeadingChanged();
                        this.lastUpdate = now;
                        // stored as (pitch, roll, azimuth)
                        orientationData.set(event.values[1], event.values[2], event.values[0]);
                    }
                }
            }
        }

        public final void onAccuracyChanged(Sensor sensor, int i) {
        }
    };
    SensorVector accelerometerData = new SensorVector();
    SensorVector gyroscopeData = new SensorVector();
    SensorVector magnetometerData = new SensorVector();
    SensorVector orientationData = new SensorVector();
    SensorVector temperatureData = new SensorVector();
    final SensorEventListener motionListener = new SensorEventListener() {
        private long lastTimestamp = 0;
        private long lastWallClock = System.currentTimeMillis();

        public final void onSensorChanged(SensorEvent event) {
            // Events whose first three values are all exactly zero are dropped before the type
            // switch and the throttle, so they neither overwrite stored data nor reset the timer.
            if (event != null && event.sensor != null && (event.values[0] != 0.0f || event.values[1] != 0.0f || event.values[2] != 0.0f)) {
                long timestamp = SystemClock.elapsedRealtime();
                // The numeric cases are Android's TYPE_ACCELEROMETER (1), TYPE_MAGNETIC_FIELD (2)
                // and TYPE_GYROSCOPE (4); other types fall through but still reach the throttle
                // below.
                switch (event.sensor.getType()) {
                    case 1:
                        // Dividing by standard gravity converts m/s² to g; for example, a reading
                        // of 9.80665 at rest becomes 1.0.
                        accelerometerData.set(event.values[0] / 9.80665f, event.values[1] / 9.80665f, event.values[2] / 9.80665f);
                        break;
                    case 2:
                        magnetometerData.set(event.values[0], event.values[1], event.values[2]);
                        break;
                    case 4:
                        gyroscopeData.set(event.values[0], event.values[1], event.values[2]);
                        break;
                }
                long timeDelta = timestamp - this.lastTimestamp;
                // The 37 ms window is shared by all three sensor types, so a gyroscope event can
                // open or close the window for the accelerometer.
                if (this.lastTimestamp == 0 || timeDelta >= 37L) {
                    this.lastTimestamp = timestamp;
                    SystemClock.elapsedRealtime();
                    System.currentTimeMillis();
                    this.lastWallClock = System.currentTimeMillis();
                    if (LocationDataCollector.getInstance().enabled) {
                        LocationEngine.getInstance();
                    }
                    if (LocationDataCollector.getInstance().enabled) {
                        LocationEngine.getInstance();
                    }
                    if (LocationDataCollector.getInstance().enabled) {
                        LocationEngine.getInstance();
                    }
                    if (LocationDataCollector.getInstance().enabled) {
                        LocationEngine.getInstance();
                    }
                }
            }
        }

        public final void onAccuracyChanged(Sensor sensor, int i) {
        }
    };
    final SensorEventListener environmentListener = new SensorEventListener() {
        public final void onSensorChanged(SensorEvent event) {
            if (event != null && event.sensor != null) {
                // Sensor.getStringType requires API level 20, so on older devices temperature is
                // never recorded, while pressure is still checked.
                if (Build.VERSION.SDK_INT >= 20) {
                    String type = event.sensor.getStringType();
                    // The match must sit after index 0, so a type string that begins with "TEMP"
                    // is rejected; when fewer than three values arrive, the missing components
                    // become 0.
                    if (!TextUtils.isEmpty(type) && type.toUpperCase().indexOf("TEMP") > 0) {
                        float[] v = event.values;
                        temperatureData.set(v[0], v.length > 1 ? v[1] : 0.0f, v.length > 2 ? v[2] : 0.0f);
                    }
                }
                if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
                    LocationDataCollector collector = LocationDataCollector.getInstance();
                    SystemClock.elapsedRealtime();
                    if (collector.enabled) {
                        LocationEngine.getInstance();
                    }
                }
            }
        }

        public final void onAccuracyChanged(Sensor sensor, int i) {
        }
    };
    HandlerThread sensorThread;
    Handler sensorHandler;
    final SensorManager sensorManager;

    /**
     * Mutable triple overwritten in place on each accepted event, so readers always see the most
     * recent values; the private constructor limits creation to the enclosing class.
     */
    static final class SensorVector {
        float x;
        float y;
        float z;

        private SensorVector() {
        }

        public final void set(float x, float y, float z) {
            this.x = x;
            this.y = y;
            this.z = z;
        }
    }

    /**
     * Only looks up the SensorManager; no listener is registered here.
     */
    public SensorMonitor(Context context) {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Any exception from unregistering is discarded, so callers never see a failure from this
     * call.
     */
    public final void stopCompass() {
        try {
            this.sensorManager.unregisterListener(this.compassListener);
        } catch (Exception e) {
        }
    }

    /**
     * Both listeners are detached in one try block, so if the first unregister throws, the
     * environment listener stays registered.
     */
    public final void stopMotionSensors() {
        try {
            this.sensorManager.unregisterListener(this.motionListener);
            this.sensorManager.unregisterListener(this.environmentListener);
        } catch (Exception e) {
        }
    }
}
