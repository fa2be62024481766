/*
 * BaseModule contract taking GpsStatus and GnssStatus updates, each returning an int, plus
 * location changes.
 */
package unnamed;

import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.Location;

public interface GpsStatusProvider extends BaseModule {

    int onGpsStatusChanged(GpsStatus status);
    int onGnssStatusChanged(GnssStatus gnssStatus);
    void onLocationChanged(Location location);
}
