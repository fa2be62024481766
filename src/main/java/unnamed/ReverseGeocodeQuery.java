/*
 * Builds an AMap RegeocodeQuery for a point with a 200.0 search radius, passing result as its
 * coordinate-type argument.
 */
package unnamed;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeQuery;

public final class ReverseGeocodeQuery {
    public RegeocodeQuery regeocodeQuery;

    public ReverseGeocodeQuery(LatLonPoint latLonPoint, String result) {
        regeocodeQuery = new RegeocodeQuery(latLonPoint, 200.0F, result);
    }
}
