/*
 * Creates an AMap RouteSearch and, through its nested builder, a driving route query.
 */
package unnamed;

import android.content.Context;

import com.amap.api.services.route.RouteSearch;

public final class RouteSearchHelper {
    public RouteSearch routeSearch;

    public RouteSearchHelper(Context context) {
        routeSearch = new RouteSearch(context);
    }

    public static final class DriveRouteQueryBuilder {
        public RouteSearch.DriveRouteQuery driveQuery;

        public DriveRouteQueryBuilder(RouteSearch.FromAndTo fromAndTo, String poiId) {
            // Mode 1 with no waypoints or avoid areas; poiId fills the fifth, avoid-road
            // parameter.
            driveQuery = new RouteSearch.DriveRouteQuery(fromAndTo, 1, null, null, poiId);
        }
    }
}
