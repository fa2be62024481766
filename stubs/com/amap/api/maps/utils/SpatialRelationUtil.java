// Stand-in for Amap's map SDK helper com.amap.api.maps.utils.SpatialRelationUtil: the point of a polyline nearest to a position.
package com.amap.api.maps.utils;

import android.util.Pair;

import com.amap.api.maps.model.LatLng;

import java.util.List;

public final class SpatialRelationUtil {
    /** Index of the segment start and the nearest point on the line (planar, longitude scaled by cos(latitude)); heading and limit are not used. */
    public static Pair<Integer, LatLng> calShortestDistancePoint(List<LatLng> line, LatLng p, float heading, double limit) {
        if (line == null || line.isEmpty() || p == null) return null;
        if (line.size() == 1) return new Pair<>(0, line.get(0));
        double k = Math.cos(Math.toRadians(p.latitude)), best = Double.MAX_VALUE;
        Pair<Integer, LatLng> result = null;
        for (int i = 0; i + 1 < line.size(); i++) {
            LatLng a = line.get(i), b = line.get(i + 1);
            double dx = (b.longitude - a.longitude) * k, dy = b.latitude - a.latitude, len = dx * dx + dy * dy;
            double t = len == 0 ? 0 : Math.max(0, Math.min(1, ((p.longitude - a.longitude) * k * dx + (p.latitude - a.latitude) * dy) / len));
            LatLng q = new LatLng(a.latitude + t * dy, a.longitude + t * (b.longitude - a.longitude));
            double ex = (p.longitude - q.longitude) * k, ey = p.latitude - q.latitude, d = ex * ex + ey * ey;
            if (d < best) { best = d; result = new Pair<>(i, q); }
        }
        return result;
    }
}
