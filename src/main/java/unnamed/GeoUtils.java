/*
 * Computes the distance in meters between the two holders' locations with
 * Location.distanceBetween, which writes its result into results[0].
 */
package unnamed;

import android.location.Location;

public final class GeoUtils {


	public static float getDistance(LocationHolder location1, LocationHolder location2) {
		float[] results = new float[1];
		Location.distanceBetween(location1.location.getLatitude(), location1.location.getLongitude(), location2.location.getLatitude(), location2.location.getLongitude(), results);
		return results[0];
	}

}
