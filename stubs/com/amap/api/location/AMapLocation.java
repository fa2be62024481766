// Stand-in for Amap's location SDK value class com.amap.api.location.AMapLocation: a platform fix with Amap's
// error code (0 = ok), location type (1 = gps, 5 = network) and detail text.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private int errorCode, locationType;
    private String locationDetail;

    public AMapLocation(String provider) { super(provider); }

    public AMapLocation(Location l) { super(l); }

    public int getErrorCode() { return errorCode; }

    public void setErrorCode(int code) { errorCode = code; }

    public int getLocationType() { return locationType; }

    public void setLocationType(int type) { locationType = type; }

    public String getLocationDetail() { return locationDetail; }

    public void setLocationDetail(String detail) { locationDetail = detail; }
}
