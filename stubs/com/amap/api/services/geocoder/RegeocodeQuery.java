// Stand-in for Amap's search SDK class com.amap.api.services.geocoder.RegeocodeQuery: a reverse-geocoding request, kept as set.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.LatLonPoint;

public class RegeocodeQuery {
    public final LatLonPoint point;
    public final float radius;
    public final String latLonType;
    public String poiType, extensions;

    public RegeocodeQuery(LatLonPoint point, float radius, String latLonType) { this.point = point; this.radius = radius; this.latLonType = latLonType; }

    public void setPoiType(String type) { poiType = type; }

    public void setExtensions(String ext) { extensions = ext; }
}
