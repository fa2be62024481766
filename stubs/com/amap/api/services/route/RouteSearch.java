// Stand-in for Amap's route search server com.amap.api.services.route.RouteSearch: no road network here; a drive
// query is answered (code 1000) on the main thread with one path straight through its points, traffic unknown.
package com.amap.api.services.route;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteSearch {
    public interface OnRouteSearchListener {
        void onBusRouteSearched(BusRouteResult result, int code);

        void onDriveRouteSearched(DriveRouteResult result, int code);

        void onRideRouteSearched(RideRouteResult result, int code);

        void onWalkRouteSearched(WalkRouteResult result, int code);
    }

    public static class FromAndTo {
        public final LatLonPoint from, to;

        public FromAndTo(LatLonPoint from, LatLonPoint to) { this.from = from; this.to = to; }
    }

    public static class DriveRouteQuery {
        public final FromAndTo fromAndTo;
        public final int mode;
        public final List<LatLonPoint> passedBy;
        public final List<List<LatLonPoint>> avoidPolygons;
        public final String avoidRoad;

        public DriveRouteQuery(FromAndTo fromAndTo, int mode, List<LatLonPoint> passedBy, List<List<LatLonPoint>> avoidPolygons, String avoidRoad) {
            this.fromAndTo = fromAndTo; this.mode = mode; this.passedBy = passedBy; this.avoidPolygons = avoidPolygons; this.avoidRoad = avoidRoad;
        }
    }

    public DriveRouteQuery lastQuery;
    private OnRouteSearchListener listener;

    public RouteSearch(Context context) { }

    public void setRouteSearchListener(OnRouteSearchListener l) { listener = l; }

    /**
     * The query's mode, avoidPolygons and avoidRoad are ignored in this stub, whereas Amap plans
     * the drive by the chosen mode and keeps the route off the given areas and road.
     */
    public void calculateDriveRouteAsyn(final DriveRouteQuery q) {
        lastQuery = q;
        List<LatLonPoint> points = new ArrayList<>();
        points.add(q.fromAndTo.from);
        if (q.passedBy != null) points.addAll(q.passedBy);
        points.add(q.fromAndTo.to);
        final DriveRouteResult result = new DriveRouteResult(Collections.singletonList(
                new DrivePath(Collections.singletonList(new DriveStep(Collections.singletonList(new TMC("未知", points)))))));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override public void run() {
                if (listener != null) listener.onDriveRouteSearched(result, 1000);
            }
        });
    }
}
