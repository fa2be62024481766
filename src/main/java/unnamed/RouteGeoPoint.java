/*
 * A GeoPoint that also holds a second GeoPoint. The two-argument constructor takes longitude first
 * but passes latitude first to both points.
 */
package unnamed;

import com.autonavi.ae.route.GeoPoint;

public final class RouteGeoPoint extends GeoPoint {
  public GeoPoint geoPoint;

  public RouteGeoPoint() {
    geoPoint = new GeoPoint();
  }

  public RouteGeoPoint(double longitude, double latitude) {
    super(latitude, longitude);
    geoPoint = new GeoPoint(latitude, longitude);
  }
}
