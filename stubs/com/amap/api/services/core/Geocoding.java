// Stand-in helper for Amap's search servers (GeocodeSearch, PoiSearch): runs Android's Geocoder and turns its failures into AMapException.
package com.amap.api.services.core;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public final class Geocoding {
    public static List<Address> fromLocation(Context context, double lat, double lon, int max) throws AMapException {
        try {
            List<Address> list = geocoder(context).getFromLocation(lat, lon, max);
            return list != null ? list : new ArrayList<Address>();
        } catch (Exception e) {
            throw new AMapException(String.valueOf(e.getMessage()));
        }
    }

    public static List<Address> fromName(Context context, String name, int max) throws AMapException {
        Geocoder geocoder = geocoder(context);
        try {
            if (Build.VERSION.SDK_INT < 33) {
                List<Address> list = geocoder.getFromLocationName(name, max);
                return list != null ? list : new ArrayList<Address>();
            }
            final List<Address> found = new ArrayList<>();
            final String[] error = {null};
            final CountDownLatch done = new CountDownLatch(1);
            geocoder.getFromLocationName(name, max, new Geocoder.GeocodeListener() {
                @Override public void onGeocode(List<Address> list) { found.addAll(list); done.countDown(); }

                @Override public void onError(String message) { error[0] = String.valueOf(message); done.countDown(); }
            });
            if (!done.await(30, TimeUnit.SECONDS)) throw new AMapException("geocoder timeout");
            if (error[0] != null) throw new AMapException(error[0]);
            return found;
        } catch (AMapException e) {
            throw e;
        } catch (Exception e) {
            throw new AMapException(String.valueOf(e.getMessage()));
        }
    }

    /** The ad code: the geocoder's "adcode" extra where it gives one, else the postal code. */
    public static String adCode(Address a) {
        String code = a.getExtras() != null ? a.getExtras().getString("adcode") : null;
        return code != null ? code : a.getPostalCode();
    }

    public static String text(Address a) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i <= a.getMaxAddressLineIndex(); i++) sb.append(a.getAddressLine(i));
        return sb.length() > 0 ? sb.toString() : a.getFeatureName();
    }

    private static Geocoder geocoder;

    /** The one Geocoder the searches share. */
    public static synchronized Geocoder geocoder(Context context) throws AMapException {
        if (!Geocoder.isPresent()) throw new AMapException("no geocoder on this device");
        if (geocoder == null) geocoder = new Geocoder(context.getApplicationContext());
        return geocoder;
    }
}
