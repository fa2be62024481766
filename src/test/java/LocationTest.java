import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.RectF;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Address;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.core.Geocoding;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.blm.activity.NewMapActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import unnamed.Analytics;
import unnamed.GpsStatusProvider;
import unnamed.LocationService;
import unnamed.LocationState;
import unnamed.NaviFlowTracker;
import unnamed.PolygonOverlay;
import unnamed.PolylineLayerSet;
import unnamed.RoundRectDrawable;
import unnamed.RouteGeoPoint;
import unnamed.SatelliteLocationAdapter;
import unnamed.SimSignalMonitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Map and location (issue 7): the jobs from the app's start on NewMapActivity, with the location permission granted. */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    private NewMapActivity start(boolean permitted) throws Exception {
        if (permitted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return (NewMapActivity) host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    private static Location fix(double lat, double lon, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    private void deliver(Location l) {
        shadowOf(locations).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T> T offMain(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get(10, TimeUnit.SECONDS);
    }

    @After
    public void reset() throws Exception {
        LocationService.getInstance().stop();
        Field instance = LocationService.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        SimSignalMonitor.instance = null;
        AMapNavi.getInstance(app).destroy();
    }

    /** Job 1: a gps fix reaches LocationService and the navigation engine; without the permission start() does nothing. */
    @Test
    public void trackingForwardsFixesToTheNavigation() throws Exception {
        start(true);
        deliver(fix(39.908, 116.397, System.currentTimeMillis()));
        assertEquals(39.908, LocationService.getInstance().lastFixLocation.getLatitude(), 1e-9);
        Location toNavi = AMapNavi.getInstance(app).extraGps;
        assertEquals(LocationManager.GPS_PROVIDER, toNavi.getProvider());
        assertEquals(116.397, toNavi.getLongitude(), 1e-9);
        assertEquals(2, AMapNavi.getInstance(app).extraGpsType);
        assertTrue(AMapNavi.customPosControlEnabled);
        for (int i = 1; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            deliver(fix(39.908 + i / 1000.0, 116.397, System.currentTimeMillis()));
        }
        assertEquals(1, Analytics.events.size());
        assertEquals("YYLocation", Analytics.events.get(0)[1]);
        JSONArray batch = new JSONObject(Analytics.events.get(0)[2]).getJSONArray("data");
        assertEquals(20, batch.length());
        assertEquals("39.908000", batch.getJSONObject(0).getString("lat"));
        assertEquals("gps", batch.getJSONObject(19).getString("p"));
    }

    @Test
    public void withoutThePermissionTrackingDoesNotStart() throws Exception {
        start(false);
        LocationService.getInstance().start();
        deliver(fix(39.908, 116.397, System.currentTimeMillis()));
        assertNull(LocationService.getInstance().lastFixLocation);
        assertFalse(LocationState.getInstance().active);
    }

    /** Job 2: the last fix; else the client's last known, the camera target, the cached prefs; the age limit. */
    @Test
    public void currentLocationFallsBackInOrder() throws Exception {
        NewMapActivity map = start(true);
        LocationService service = LocationService.getInstance();
        app.getSharedPreferences("SharedPreferences", 0).edit().putString("sp_key_cache_latitude", "31.2").putString("sp_key_cache_lontitude", "121.5").commit();
        assertEquals(31.2, service.getCurrentLocation(true).getLatitude(), 1e-9);
        map.mapStyleApplier.naviView.getMap().moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(39.9, 116.4), 15));
        Location camera = service.getCurrentLocation(true);
        assertEquals("network", camera.getProvider());
        assertEquals(116.4, camera.getLongitude(), 1e-9);
        assertNull(service.getCurrentLocation(false));
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(30.0, 120.0, System.currentTimeMillis()));
        assertEquals(30.0, service.getCurrentLocation(false).getLatitude(), 1e-9);
        deliver(fix(39.908, 116.397, System.currentTimeMillis() - 10 * 60000L));
        assertEquals(39.908, service.getCurrentLocation(true).getLatitude(), 1e-9);
        assertNull(service.getRecentLocation(5));
        RouteGeoPoint recent = service.getRecentLocation(15);
        assertEquals(39.908, recent.geoPoint.getLatitude(), 1e-9);
        assertEquals(116.397, recent.geoPoint.getLongitude(), 1e-9);
    }

    /** Job 3: reverse geocoding and POI search off the main thread, refused on it. */
    @Test
    public void addressAndPoiSearch() throws Exception {
        start(true);
        final LocationService service = LocationService.getInstance();
        Address tiananmen = new Address(Locale.CHINA);
        tiananmen.setFeatureName("天安门");
        tiananmen.setAddressLine(0, "北京市东城区东长安街");
        tiananmen.setLatitude(39.908);
        tiananmen.setLongitude(116.397);
        Bundle extras = new Bundle();
        extras.putString("adcode", "110101");
        tiananmen.setExtras(extras);
        shadowOf(Geocoding.geocoder(app)).setFromLocation(Arrays.asList(tiananmen));
        deliver(fix(39.908, 116.397, System.currentTimeMillis()));
        RegeocodeAddress address = offMain(() -> service.getAddressForPoint(new LatLonPoint(39.908, 116.397)));
        assertEquals("北京市东城区东长安街", address.getFormatAddress());
        assertEquals("110101", offMain(service::getCurrentAdCode));
        assertEquals("110101", service.cityAdCode);
        try {
            service.getAddressForPoint(new LatLonPoint(39.908, 116.397));
            fail("geocoding on the main thread");
        } catch (RuntimeException e) {
            assertEquals("location thread error", e.getMessage());
        }
        PoiResult pois = offMain(() -> LocationService.searchPoi("北京", "天安门", 1));
        assertEquals("天安门", pois.getPois().get(0).getTitle());
        assertNull(LocationService.searchPoi("北京", "", 1));
    }

    /** Job 4: the location marker at z 60 with its two accuracy circles; a fix moves them; the outer one pulses; 0 hides. */
    @Test
    public void locationMarkerFollowsTheFixes() throws Exception {
        NewMapActivity map = start(true);
        AMap amap = map.mapStyleApplier.naviView.getMap();
        NaviFlowTracker.getInstance().shareEntry.setLocationMarker("{\"visibility\":1,\"annotationViewVisibility\":1,\"pr\":60}");
        Marker marker = map.locationCircleOverlay.marker;
        assertEquals(Arrays.asList(marker), amap.markers);
        assertEquals(60f, marker.getZIndex(), 0f);
        assertEquals(2, amap.circles.size());
        deliver(fix(39.908, 116.397, System.currentTimeMillis()));
        assertEquals(new LatLng(39.908, 116.397), marker.getPosition());
        for (Circle c : amap.circles) assertEquals(new LatLng(39.908, 116.397), c.getCenter());
        Circle outer = map.locationCircleOverlay.outerCircle;
        shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
        for (int i = 0; i < 100 && outer.getRadius() < 225.0; i++) Thread.sleep(20);
        assertEquals(225.0, outer.getRadius(), 1e-6);
        NaviFlowTracker.getInstance().shareEntry.setLocationMarker("{\"visibility\":0}");
        assertFalse(marker.isVisible());
        assertTrue(amap.circles.isEmpty());
    }

    /** Job 5: with the compass registered, an azimuth of 90° turns the marker to 270; a change under 3° is ignored. */
    @Test
    public void compassTurnsTheMarker() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        NewMapActivity map = start(true);
        NaviFlowTracker.getInstance().shareEntry.setLocationMarker("{\"visibility\":1}");
        Marker marker = map.locationCircleOverlay.marker;
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{90f, 0f, 0f}).build());
        assertEquals(270f, marker.getRotateAngle(), 0.01f);
        Thread.sleep(150);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{92f, 0f, 0f}).build());
        assertEquals(270f, marker.getRotateAngle(), 0.01f);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{100f, 0f, 0f}).build());
        assertEquals(260f, marker.getRotateAngle(), 0.01f);
        NaviFlowTracker.getInstance().shareEntry.setLocationMarker("{\"visibility\":0}");
        assertFalse(shadowOf(sensors).hasListener(map.locationCircleOverlay.iconHelper));
    }

    /** Job 6: start and end points become two markers, a route line, and a camera fitted to both. */
    @Test
    public void routePointsAreDrawnAndFitted() throws Exception {
        NewMapActivity map = start(true);
        NaviFlowTracker.getInstance().shareEntry.drawRoutePoints("{\"pickUpPos\":{\"lat\":39.908,\"lon\":116.397},"
                + "\"endPos\":{\"lat\":39.990,\"lon\":116.480},\"isNeedLine\":\"1\"}", null);
        shadowOf(Looper.getMainLooper()).idle();
        AMap amap = map.mapStyleApplier.naviView.getMap();
        assertEquals(1, map.pendingOverlayTasks.size());
        assertEquals(2, amap.markers.size());
        assertEquals(1, amap.polylines.size());
        assertTrue(amap.polylines.get(0).getPoints().containsAll(Arrays.asList(new LatLng(39.908, 116.397), new LatLng(39.990, 116.480))));
        assertEquals(new LatLng(39.908, 116.397), amap.lastCameraUpdate.bounds.southwest);
        assertEquals(new LatLng(39.990, 116.480), amap.lastCameraUpdate.bounds.northeast);
    }

    /** Job 7: 7 of 12 satellites used in the fix; the SIM's -85 dBm. */
    @Test
    public void satellitesAndSimSignal() throws Exception {
        start(true);
        GnssStatus.Builder status = new GnssStatus.Builder();
        for (int i = 0; i < 12; i++) {
            status.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, 30f, 45f, i * 30f, true, true, i < 7, false, 0f, false, 0f);
        }
        shadowOf(locations).simulateGnssStatus(status.build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, LocationState.getSatelliteCount());
        assertEquals(7, LocationState.getGpsNum());

        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        LocationService.getInstance().startSensors();
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Arrays.asList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-85).build())).build());
        assertEquals(-85, LocationService.getInstance().signalStrength);
    }

    /** Job 8: a polygon from JSON shown, hidden and removed; a polyline layer set from JSON. */
    @Test
    public void jsonOverlays() throws Exception {
        AMap amap = start(true).mapStyleApplier.naviView.getMap();
        PolygonOverlay polygon = new PolygonOverlay(amap, 1);
        assertTrue(polygon.parseOptions("{\"color\":16,\"borderWidth\":6,\"idatas\":[116.39,39.90,116.40,39.90,116.40,39.91]}"));
        polygon.show();
        Polygon shown = amap.polygons.get(0);
        assertEquals(Arrays.asList(new LatLng(39.90, 116.39), new LatLng(39.90, 116.40), new LatLng(39.91, 116.40)), shown.getPoints());
        assertEquals(16, shown.options.fillColor);
        assertEquals(6f, shown.options.strokeWidth, 0f);
        polygon.hide();
        assertFalse(shown.isVisible());
        polygon.remove();
        assertTrue(amap.polygons.isEmpty());

        PolylineLayerSet lines = new PolylineLayerSet(amap, 2, null);
        assertTrue(lines.loadJson("{\"items\":[{\"low\":8,\"lfc\":-16776961,\"lucp\":1,\"points2D\":[116.39,39.90,116.40,39.91]}]}"));
        lines.apply();
        Polyline line = amap.polylines.get(0);
        assertEquals(8f, line.options.width, 0f);
        assertEquals(0xFF0000FF, line.options.color);
        assertSame(PolylineOptions.LineCapType.LineCapRound, line.options.lineCapType);
        assertEquals(Arrays.asList(new LatLng(39.90, 116.39), new LatLng(39.91, 116.40)), line.getPoints());
        lines.remove();
        assertTrue(amap.polylines.isEmpty());
        assertFalse(new PolylineLayerSet(amap, 2, null).loadJson("{\"items\":[{\"low\":8}]}"));
    }

    /** Job 9: a bubble with its arrow pointing down: the body above, the arrow at x 40-60 below it. */
    @Test
    public void arrowBubble() throws Exception {
        RoundRectDrawable bubble = new RoundRectDrawable(new RectF(0, 0, 200, 100), 20, 10, 10, 40, 0, 0, 0xFF000000, 3);
        Field pathField = RoundRectDrawable.class.getDeclaredField("path");
        pathField.setAccessible(true);
        RectF bounds = new RectF();
        ((android.graphics.Path) pathField.get(bubble)).computeBounds(bounds, true);
        assertEquals(new RectF(0, 0, 200, 100), bounds);
        assertEquals(100, bubble.getIntrinsicHeight());
    }

    /** Only gps (1) and network (5, 6) fixes reach the navigation engine, with their detail text. */
    @Test
    public void onlyGpsAndNetworkFixesReachTheNavigation() throws Exception {
        start(true);
        GpsStatusProvider adapter = NaviFlowTracker.getInstance().statusModule;
        assertTrue(adapter instanceof SatelliteLocationAdapter);
        AMapLocation wifi = new AMapLocation("lbs");
        wifi.setLocationType(5);
        wifi.setLocationDetail("wifi");
        adapter.onLocationChanged(wifi);
        assertEquals(LocationManager.NETWORK_PROVIDER, AMapNavi.getInstance(app).extraGps.getProvider());
        assertEquals("wifi", AMapNavi.getInstance(app).extraGps.getExtras().getString("locationDetail"));
        AMapLocation cached = new AMapLocation("lbs");
        cached.setLocationType(2);
        adapter.onLocationChanged(cached);
        assertEquals(LocationManager.NETWORK_PROVIDER, AMapNavi.getInstance(app).extraGps.getProvider());
        assertEquals("wifi", AMapNavi.getInstance(app).extraGps.getExtras().getString("locationDetail"));
    }
}
