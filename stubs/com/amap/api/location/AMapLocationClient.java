// Stand-in for Amap's location client com.amap.api.location.AMapLocationClient, over Android's LocationManager:
// each fix of the gps or network provider reaches the listener as an AMapLocation (gps = type 1, network = type 5).
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

public class AMapLocationClient {
    private static final String[] PROVIDERS = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER};
    private final LocationManager manager;
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private AMapLocation last;
    private boolean started;
    private final LocationListener platformListener = new LocationListener() {
        @Override public void onLocationChanged(Location l) { deliver(l); }

        @Override public void onStatusChanged(String provider, int status, Bundle extras) { }

        @Override public void onProviderEnabled(String provider) { }

        @Override public void onProviderDisabled(String provider) { }
    };

    public AMapLocationClient(Context context) { manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE); }

    public void setLocationListener(AMapLocationListener l) { listener = l; }

    public void setLocationOption(AMapLocationClientOption o) {
        option = o;
        if (started) { stopLocation(); startLocation(); }
    }

    public void startLocation() {
        started = true;
        Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
        for (String p : PROVIDERS) {
            try {
                // Without permission, the listener hears nothing here, while Amap's client reports
                // the failure to its listener as a location with an error code.
                manager.requestLocationUpdates(p, option.interval, 0f, platformListener, looper);
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or provider: no fixes
            }
        }
    }

    public void stopLocation() { started = false; manager.removeUpdates(platformListener); }

    public AMapLocation getLastKnownLocation() {
        for (int i = 0; last == null && option.locationCacheEnable && i < PROVIDERS.length; i++) {
            try {
                Location l = manager.getLastKnownLocation(PROVIDERS[i]);
                if (l != null) last = wrap(l);
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or provider
            }
        }
        return last;
    }

    private static AMapLocation wrap(Location l) {
        AMapLocation a = new AMapLocation(l);
        // Every network fix gets type 5, Amap's Wi-Fi type, while Amap's client marks cell fixes
        // as type 6.
        a.setLocationType(LocationManager.GPS_PROVIDER.equals(l.getProvider()) ? 1 : LocationManager.NETWORK_PROVIDER.equals(l.getProvider()) ? 5 : 0);
        return a;
    }

    private void deliver(Location l) {
        last = wrap(l);
        if (listener != null) listener.onLocationChanged(last);
    }
}
