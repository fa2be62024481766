package unnamed;

import android.location.GnssStatus;
import android.location.GpsStatus;

/** The location engine's helpers: its satellite parser counts the satellites used in a fix through the app's GpsStatusProvider module. */
public final class LocationEngine {
    private static final LocationEngine instance = new LocationEngine();
    public final SatelliteParser satelliteParser = new SatelliteParser();

    public static LocationEngine getInstance() {
        return instance;
    }

    public static final class SatelliteParser {
        public int parse(GpsStatus status) {
            return NaviFlowTracker.getInstance().statusModule.onGpsStatusChanged(status);
        }

        public int parse(GnssStatus status) {
            return NaviFlowTracker.getInstance().statusModule.onGnssStatusChanged(status);
        }
    }
}
