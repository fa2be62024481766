package unnamed;

import android.location.Location;

/** A position as GeoUtils measures it. */
public final class LocationHolder {
    public Location location;
}
