import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polygon;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.navi.AMapNavi;
import com.blm.activity.NewMapActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;

import java.lang.reflect.Field;
import java.util.Arrays;

import unnamed.NaviFlowTracker;
import unnamed.PolygonOverlay;
import unnamed.PolylineLayerSet;
import unnamed.RoundRectDrawable;
import unnamed.SatelliteLocationAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Map and location: the map's jobs that need no fix (compass, route points, JSON overlays, arrow bubble);
 * LocationServiceTest holds the others.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Every launch uses a new Host, with the fine location permission granted first.
     */
    private NewMapActivity start() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return (NewMapActivity) new Host().launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Resets the same singletons LocationServiceTest resets, so fixes and navigation state do not
     * leak between the two classes.
     */
    @After
    public void reset() throws Exception {
        LocationServiceTest.resetLocationService();
        AMapNavi.getInstance(app).destroy();
    }

    /** Job 5: with the compass registered, an azimuth of 90° turns the marker to 270; a change under 3° is ignored. */
    @Test
    public void compassTurnsTheMarker() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        NewMapActivity map = start();
        Marker marker = map.mapStyleApplier.naviView.getMap().addMarker(new MarkerOptions().position(new LatLng(39.908, 116.397)));
        // The test's own marker goes into the icon helper before register(), so the sensor events
        // turn this marker.
        map.locationCircleOverlay.iconHelper.marker = marker;
        map.locationCircleOverlay.iconHelper.register();
        // The marker's angle is 360 minus the azimuth: 90° gives 270.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{90f, 0f, 0f}).build());
        assertEquals(270f, marker.getRotateAngle(), 0.01f);
        // The events are spaced in time, so the 92° event differs from the applied 90° only by its
        // 2° change, which is under the 3° threshold.
        Thread.sleep(150);
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{92f, 0f, 0f}).build());
        assertEquals(270f, marker.getRotateAngle(), 0.01f);
        // 100° is 10° past the last applied 90°, so the marker turns to 360 − 100 = 260.
        shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder(orientation, new float[]{100f, 0f, 0f}).build());
        assertEquals(260f, marker.getRotateAngle(), 0.01f);
        map.locationCircleOverlay.iconHelper.unregister();
        assertFalse(shadowOf(sensors).hasListener(map.locationCircleOverlay.iconHelper));
    }

    /** Job 6: JS's start and end point become two markers, a route line, and a camera fitted to both. */
    @Test
    public void routePointsAreDrawnAndFitted() throws Exception {
        NewMapActivity map = start();
        LatLng pickUp = new LatLng(39.908, 116.397), end = new LatLng(39.990, 116.480);
        // isNeedLine is the string "1". marginTop 10 arrives as a top padding of 60.
        NaviFlowTracker.getInstance().shareEntry.drawRoutePoints("{\"pickUpPos\":{\"lat\":39.908,\"lon\":116.397},"
                + "\"endPos\":{\"lat\":39.990,\"lon\":116.480},\"marginTop\":10,\"isNeedLine\":\"1\"}", null);
        shadowOf(Looper.getMainLooper()).idle();
        AMap amap = map.mapStyleApplier.naviView.getMap();
        assertEquals(1, map.pendingOverlayTasks.size());
        assertEquals(Arrays.asList(pickUp, end), Arrays.asList(amap.markers.get(0).getPosition(), amap.markers.get(1).getPosition()));
        assertEquals(1, amap.polylines.size());
        assertTrue(amap.polylines.get(0).getPoints().containsAll(Arrays.asList(pickUp, end)));
        // The bounds fit both points: the pick-up is the south-west corner and the end the
        // north-east, since the end lies north and east of it.
        assertEquals(pickUp, amap.lastCameraUpdate.bounds.southwest);
        assertEquals(end, amap.lastCameraUpdate.bounds.northeast);
        assertEquals(60, amap.lastCameraUpdate.paddingTop);
    }

    /** Job 8: a polygon from JSON shown, hidden and removed; a polyline layer set from JSON; no points, no layer. */
    @Test
    public void jsonOverlays() throws Exception {
        AMap amap = start().mapStyleApplier.naviView.getMap();
        PolygonOverlay polygon = new PolygonOverlay(amap, 1);
        // "idatas" lists longitude before latitude, so 116.39, 39.90 becomes LatLng(39.90,
        // 116.39). parseOptions returns true for this input.
        assertTrue(polygon.parseOptions("{\"color\":16,\"borderWidth\":6,\"idatas\":[116.39,39.90,116.40,39.90,116.40,39.91]}"));
        polygon.show();
        Polygon shown = amap.polygons.get(0);
        assertEquals(Arrays.asList(new LatLng(39.90, 116.39), new LatLng(39.90, 116.40), new LatLng(39.91, 116.40)), shown.getPoints());
        assertEquals(16, shown.options.fillColor);
        assertEquals(6f, shown.options.strokeWidth, 0f);
        // hide() leaves the polygon on the map, invisible; only remove() takes it off.
        polygon.hide();
        assertFalse(shown.isVisible());
        polygon.remove();
        assertTrue(amap.polygons.isEmpty());

        PolylineLayerSet lines = new PolylineLayerSet(amap, 2, null);
        // "points2D" are longitude-latitude pairs too. "lfc" is a signed ARGB int: -16776961 is
        // 0xFF0000FF, which is opaque blue.
        assertTrue(lines.loadJson("{\"items\":[{\"low\":8,\"lfc\":-16776961,\"lucp\":1,\"points2D\":[116.39,39.90,116.40,39.91]}]}"));
        lines.apply();
        Polyline line = amap.polylines.get(0);
        assertEquals(8f, line.options.width, 0f);
        assertEquals(0xFF0000FF, line.options.color);
        assertEquals(PolylineOptions.LineCapType.LineCapRound, line.options.lineCapType);
        assertEquals(Arrays.asList(new LatLng(39.90, 116.39), new LatLng(39.91, 116.40)), line.getPoints());
        lines.remove();
        assertTrue(amap.polylines.isEmpty());
        // An item without points makes loadJson return false, so no layer is made.
        assertFalse(new PolylineLayerSet(amap, 2, null).loadJson("{\"items\":[{\"low\":8}]}"));
    }

    /** Job 9: a bubble with its arrow pointing down: the body 90 px high, the arrow at x 40-60 below it. */
    @Test
    public void arrowBubble() throws Exception {
        RoundRectDrawable bubble = new RoundRectDrawable(new RectF(0, 0, 200, 100), 20, 10, 10, 40, 0, 0, 0xFF000000, 3);
        Field pathField = RoundRectDrawable.class.getDeclaredField("path");
        pathField.setAccessible(true);
        RectF bounds = new RectF();
        ((Path) pathField.get(bubble)).computeBounds(bounds, true);
        // The path fills the whole 200 × 100 rectangle, arrow included.
        assertEquals(new RectF(0, 0, 200, 100), bounds);
        // The intrinsic height includes the arrow, giving 100 rather than the body's 90.
        assertEquals(100, bubble.getIntrinsicHeight());
        Region shape = new Region();
        shape.setPath((Path) pathField.get(bubble), new Region(0, 0, 200, 100));
        // (20, 85) lies in the body, and (50, 96) and (43, 91) lie in the arrow. (20, 96) below
        // the body beside the arrow and (65, 92) right of the arrow are outside.
        assertTrue(shape.contains(20, 85));
        assertTrue(shape.contains(50, 96));
        assertTrue(shape.contains(43, 91));
        assertFalse(shape.contains(20, 96));
        assertFalse(shape.contains(65, 92));
    }

    /** Only gps (1) and network (5, 6) fixes reach the navigation engine, with their detail text. */
    @Test
    public void onlyGpsAndNetworkFixesReachTheNavigation() {
        SatelliteLocationAdapter adapter = new SatelliteLocationAdapter();
        AMapLocation wifi = new AMapLocation("lbs");
        wifi.setLocationType(5);
        wifi.setLocationDetail("wifi");
        // Type 5 reaches the engine as a network location, with the detail text in its extras.
        adapter.onLocationChanged(wifi);
        assertEquals(LocationManager.NETWORK_PROVIDER, AMapNavi.getInstance(app).extraGps.getProvider());
        assertEquals("wifi", AMapNavi.getInstance(app).extraGps.getExtras().getString("locationDetail"));
        AMapLocation cached = new AMapLocation("lbs");
        // Type 2 is neither gps nor network, so the engine keeps the earlier wifi fix.
        cached.setLocationType(2);
        adapter.onLocationChanged(cached);
        assertEquals("wifi", AMapNavi.getInstance(app).extraGps.getExtras().getString("locationDetail"));
    }
}
