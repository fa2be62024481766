// Stand-in for Amap's geocoding server com.amap.api.services.geocoder.GeocodeSearch: reverse geocoding by Android's Geocoder.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.location.Address;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.Geocoding;

import java.util.List;

public class GeocodeSearch {
    private final Context context;

    public GeocodeSearch(Context context) { this.context = context; }

    /** The geocoder's first address for the point, or null when it knows none. Blocking: not for the main thread. */
    public RegeocodeAddress getFromLocation(RegeocodeQuery q) throws AMapException {
        List<Address> list = Geocoding.fromLocation(context, q.point.getLatitude(), q.point.getLongitude(), 1);
        if (list.isEmpty()) return null;
        return new RegeocodeAddress(Geocoding.text(list.get(0)), Geocoding.adCode(list.get(0)));
    }
}
