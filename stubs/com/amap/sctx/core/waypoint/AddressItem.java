// Stand-in for the SCTX SDK value class com.amap.sctx.core.waypoint.AddressItem: a stop of a car-pool order.
package com.amap.sctx.core.waypoint;

import com.amap.api.maps.model.LatLng;

public class AddressItem {
    public int type;
    public String userId;
    public LatLng position;
}
