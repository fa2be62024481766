package unnamed;

import android.location.Location;

/** An overlay that follows the device's position (LocationService hands it each system fix). */
public interface LocationOverlay {
    void onLocationChanged(Location location);
}
