// Stand-in for the SCTX SDK helper com.amap.sctx.utils.LogUtils: time formats, log files, ids, geometry, the JSON
// parts of track uploads, and the trace search (POST "trsearch" to the SCTX server).
package com.amap.sctx.utils;

import android.content.Context;
import android.location.Location;
import android.os.Environment;
import android.os.SystemClock;

import com.amap.api.maps.model.LatLng;
import com.amap.sctx.core.waypoint.AddressItem;
import com.amap.sctx.core.waypoint.WaypointExtras;
import com.amap.sctx.log.LogConfig;
import com.amap.sctx.request.BaseRequest;
import com.amap.sctx.request.trsearch.TraceSearchResult;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.amap.sctx.trace.SCTXTraceResult;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.UUID;

public final class LogUtils {
    public static String formatTime(long time, String pattern) { return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(time)); }

    /** The log settings cached on this device: none is ever cached here. */
    public static LogConfig loadLogConfig(Context context, boolean isDriver) { return null; }

    public static String getSdkTag() { return "sctx"; }

    public static String getLogDir() { return new File(Environment.getExternalStorageDirectory(), "sctx_log").getPath() + File.separator; }

    public static boolean canWriteFile() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.getExternalStorageDirectory().canWrite();
    }

    public static long elapsedTime() { return SystemClock.elapsedRealtime(); }

    public static String getRequestId() { return UUID.randomUUID().toString(); }

    public static boolean isBlank(String s) { return s == null || s.trim().isEmpty(); }

    /** Initial bearing from one point to the other, in degrees 0..360. */
    public static float calcHeading(LatLng from, LatLng to) {
        float[] r = new float[2];
        Location.distanceBetween(from.latitude, from.longitude, to.latitude, to.longitude, r);
        return (r[1] + 360f) % 360f;
    }

    public static List<LatLng> toLatLngs(List<SCTXTraceLocation> points) {
        List<LatLng> list = new ArrayList<>();
        for (SCTXTraceLocation p : points) if (p.getLocation() != null) list.add(p.getLocation());
        return list;
    }

    public static String buildRoadInfo(List<Integer> trafficStatuses) { return new JSONArray(trafficStatuses).toString(); }

    public static String buildPassPoints(List<AddressItem> items) { return json(items); }

    public static String buildWaypointInfo(WaypointExtras extras) { return json(extras); }

    private static String json(Object o) {
        try { return BaseRequest.json(o).toString(); } catch (Exception e) { return null; }
    }

    /** The tracks the SCTX server holds for the order in the time range; answer data {tracks: [{points: [{lat, lon, time}]}]}. */
    public static TraceSearchResult queryTrace(Context context, String orderId, int orderStatus, String serviceId, long startTime, long endTime, boolean isDriver) throws Exception {
        JSONObject answer = BaseRequest.post("trsearch", new JSONObject().put("orderId", orderId).put("orderStatus", orderStatus)
                .put("serviceId", serviceId).put("startTime", startTime).put("endTime", endTime).put("isDriver", isDriver));
        TraceSearchResult r = new TraceSearchResult();
        r.errorCode = answer.optInt("code", -1);
        r.errorMessage = answer.optString("message", null);
        r.traceResult = new SCTXTraceResult();
        JSONObject data = answer.optJSONObject("data");
        JSONArray tracks = data == null ? null : data.optJSONArray("tracks");
        for (int i = 0; tracks != null && i < tracks.length(); i++) {
            JSONArray pts = tracks.getJSONObject(i).optJSONArray("points");
            List<SCTXTraceLocation> points = new ArrayList<>();
            for (int k = 0; pts != null && k < pts.length(); k++) {
                JSONObject p = pts.getJSONObject(k);
                SCTXTraceLocation l = new SCTXTraceLocation();
                l.setLocation(new LatLng(p.getDouble("lat"), p.getDouble("lon")));
                l.setLocatetime(p.optLong("time"));
                points.add(l);
            }
            r.traceResult.tracks.add(new SCTXTraceResult.Track(points));
        }
        return r;
    }
}
