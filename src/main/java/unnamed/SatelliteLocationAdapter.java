/*
 * Counts the satellites used in the current fix, through either the GnssStatus API (API 24 and up)
 * or the older GpsStatus API. Location updates are forwarded to the navigation engine as extra GPS
 * data. Only location types 1 (GPS) and 5 or 6 (network) are forwarded. For those, position,
 * speed, altitude, accuracy, bearing and time are copied into a plain Location with a
 * locationDetail extra.
 */
package unnamed;

import android.location.GnssStatus;
import android.location.GpsSatellite;
import android.location.GpsStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;

import com.amap.api.location.AMapLocation;
import com.amap.api.navi.AMapNavi;
import com.autonavi.amap.app.AMapAppGlobal;

import java.util.Iterator;

// 导航 获取标准方式的GPS卫星数量
public final class SatelliteLocationAdapter implements GpsStatusProvider {
    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public final int onGnssStatusChanged(GnssStatus gnssStatus) {
        int satelliteCount = gnssStatus.getSatelliteCount();
        int usedCount = 0;
        // Every index from 0 to getSatelliteCount() minus 1 is checked, so the result lies between
        // 0 and that count.
        for (int index = 0; index < satelliteCount; index++) {
            if (gnssStatus.usedInFix(index)) {
                usedCount++;
            }
        }
        return usedCount;
    }

    @Override
    public final int onGpsStatusChanged(GpsStatus gpsStatus) {
        int usedCount = 0;
        if (gpsStatus != null) {
            int maxSatellites = gpsStatus.getMaxSatellites();
            Iterator<GpsSatellite> iterator = gpsStatus.getSatellites().iterator();
            // A null status counts 0. Besides running out of satellites, the loop also ends once
            // usedCount passes maxSatellites.
            while (iterator.hasNext() && usedCount <= maxSatellites) {
                GpsSatellite satellite = iterator.next();
                if (satellite.usedInFix()) {
                    usedCount++;
                }
            }
        }
        return usedCount;
    }

    // 转发定位数据到导航
    @Override
    public final void onLocationChanged(Location location) {
        if (location != null) {
            // The cast requires callers to pass an AMapLocation; a plain Location throws
            // ClassCastException here.
            AMapLocation amaplocation = (AMapLocation) location;
            String provider;
            // 定位类型
            switch (amaplocation.getLocationType()) {
                case 1:
                    // GPS定位
                    provider = LocationManager.GPS_PROVIDER;
                    break;
                case 5:
                case 6:
                    provider = LocationManager.NETWORK_PROVIDER;
                    break;
                // Any other type is dropped without being forwarded.
                default:
                    return;
            }
            Location loc = new Location(provider);
            loc.setLongitude(amaplocation.getLongitude());
            loc.setLatitude(amaplocation.getLatitude());
            loc.setSpeed(amaplocation.getSpeed());
            loc.setAltitude(amaplocation.getAltitude());
            loc.setAccuracy(amaplocation.getAccuracy());
            loc.setBearing(amaplocation.getBearing());
            long time = amaplocation.getTime();
            // A zero time is replaced by the current wall-clock time.
            if (time == 0) {
                loc.setTime(System.currentTimeMillis());
            } else {
                loc.setTime(time);
            }
            String locationDetail = amaplocation.getLocationDetail();
            Bundle bundle = loc.getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putString("locationDetail", locationDetail);
            // The extras are attached before the location is handed to setExtraGPSData with first
            // argument 2.
            loc.setExtras(bundle);
            // 设置额外的GPS数据
            AMapNavi.getInstance(AMapAppGlobal.getApplication()).setExtraGPSData(2, loc);
        }
    }
}
