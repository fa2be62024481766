package unnamed;

import android.os.SystemClock;

/** Gathers the sensor and satellite data the location engine may use (SensorMonitor, LocationStatusMonitor); off until enabled. */
public final class LocationDataCollector {
    private static final LocationDataCollector instance = new LocationDataCollector();
    /** The satellites used in the last fix, as LocationStatusMonitor last parsed them. */
    public static int satelliteInfo;
    public boolean enabled;
    /** When the compass heading last changed (elapsed realtime). */
    public long headingTime;

    public static LocationDataCollector getInstance() {
        return instance;
    }

    public void onHeadingChanged() {
        headingTime = SystemClock.elapsedRealtime();
    }
}
