import android.Manifest;
import android.app.Application;
import android.content.Context;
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

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.core.Geocoding;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.poisearch.PoiResult;
import com.blm.activity.NewMapActivity;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSubscriptionManager;
import org.robolectric.shadows.SignalStrengthBuilder;

import java.io.File;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import unnamed.HttpClient;
import unnamed.LocationService;
import unnamed.LocationState;
import unnamed.NaviFlowTracker;
import unnamed.RouteGeoPoint;
import unnamed.SimSignalMonitor;
import unnamed.SplashAdManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Map and location: the jobs of LocationService and AjxMapModule from the app's start on NewMapActivity, with
 * the location permission granted. The first fix asks for the splash ad, a signed request.
 */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final Host host = new Host();
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

    /**
     * Launches the app's launcher intent, which must resolve to NewMapActivity or the cast fails.
     * The permission is granted before launch; without it the tests cover start() doing nothing.
     */
    private NewMapActivity start(boolean permitted) throws Exception {
        if (permitted) shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return (NewMapActivity) host.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * Every fix carries the current elapsed-realtime stamp. Tests vary only the wall time they
     * pass in, for example ten minutes back for an old fix.
     */
    private static Location fix(double lat, double lon, long time) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setTime(time);
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    /**
     * Idles the main looper after the simulated fix so that listeners posted to it have run before
     * the caller asserts.
     */
    private void deliver(Location l) {
        shadowOf(locations).simulateLocation(l);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the job on a fresh single thread and waits at most 10 s. Geocoding and POI search
     * refuse the main thread, so they go through here, and a hang surfaces as a TimeoutException.
     */
    private static <T> T offMain(Callable<T> job) throws Exception {
        return Executors.newSingleThreadExecutor().submit(job).get(10, TimeUnit.SECONDS);
    }

    /**
     * The splash ad singleton is dropped first, so forceRefresh reflects only this test's first
     * fix.
     */
    @Before
    public void clearSplashAds() throws Exception {
        clear(SplashAdManager.class);
    }

    /**
     * Stops and drops LocationService, clears the SIM monitor and destroys the navigation
     * instance, so no singleton carries fixes, listeners or state into the next test.
     */
    @After
    public void reset() throws Exception {
        resetLocationService();
        SimSignalMonitor.instance = null;
        AMapNavi.getInstance(app).destroy();
    }

    /** Stops LocationService and drops it, so that the next start makes it again on its own application. */
    static void resetLocationService() throws Exception {
        LocationService.getInstance().stop();
        clear(LocationService.class);
    }

    /**
     * Nulls the static field named "instance" by reflection; a class without that field fails with
     * NoSuchFieldException.
     */
    private static void clear(Class<?> singleton) throws Exception {
        Field instance = singleton.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /**
     * Job 1: a gps fix reaches LocationService (which asks for the splash ad) and the navigation engine; twenty fixes
     * make one "YYLocation" record of twenty entries in ALC; without the permission start() does nothing.
     */
    @Test
    public void trackingForwardsFixesToTheNavigation() throws Exception {
        start(true);
        deliver(fix(39.908, 116.397, System.currentTimeMillis()));
        assertEquals(39.908, LocationService.getInstance().lastFixLocation.getLatitude(), 1e-9);
        assertTrue(SplashAdManager.getInstance(app).forceRefresh);
        Location toNavi = AMapNavi.getInstance(app).extraGps;
        assertEquals(LocationManager.GPS_PROVIDER, toNavi.getProvider());
        assertEquals(116.397, toNavi.getLongitude(), 1e-9);
        // The fix reaches the engine as type 2, the same type NavigationTest uses to play the
        // engine's position.
        assertEquals(2, AMapNavi.getInstance(app).extraGpsType);
        assertTrue(AMapNavi.customPosControlEnabled);

        // Nineteen more fixes, one per second of looper time, make twenty with the first. The
        // record must appear only after the twentieth (i == 19) and not before.
        List<String> records = new ArrayList<>();
        for (int i = 1; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS); // the client asks for a fix a second
            deliver(fix(39.908, 116.397 + i * 1e-4, System.currentTimeMillis()));
            records = alcRecords(app, "YYLocation");
            assertEquals(i == 19 ? 1 : 0, records.size());
        }
        JSONObject record = new JSONObject(records.get(0));
        JSONObject data = new JSONObject(record.getString("data"));
        assertEquals(20, data.getJSONArray("data").length());
        assertEquals("39.908000", data.getJSONArray("data").getJSONObject(0).getString("lat"));
        // The last fix lies at 116.397 + 19 × 0.0001 = 116.3989, written with six decimals as
        // "116.398900".
        assertEquals("116.398900", data.getJSONArray("data").getJSONObject(19).getString("lon"));
    }

    /** The records of a tag in the ALC stand-in's files (lines "time|level|group|tag|message"). */
    static List<String> alcRecords(Application app, String tag) throws Exception {
        List<String> found = new ArrayList<>();
        // A missing alc directory gives a null listing, which is read as no files and so an empty
        // list.
        File[] files = new File(app.getFilesDir(), "alc").listFiles();
        for (File f : files == null ? new File[0] : files) {
            for (String line : Files.readAllLines(f.toPath())) {
                // A record is the message after "|paas.main|tag|"; lines of other groups or tags
                // are skipped.
                int at = line.indexOf("|paas.main|" + tag + "|");
                if (at >= 0) found.add(line.substring(at + ("|paas.main|" + tag + "|").length()));
            }
        }
        return found;
    }

    @Test
    public void withoutThePermissionTrackingDoesNotStart() throws Exception {
        start(false);
        // start() is called again by hand to show that it does nothing while the permission is
        // missing.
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
        // Cached coordinates are strings under exactly these keys. They are the last resort when
        // no fix, last known location or camera applies.
        app.getSharedPreferences("SharedPreferences", 0).edit().putString("sp_key_cache_latitude", "31.2").putString("sp_key_cache_lontitude", "121.5").commit();
        assertEquals(31.2, service.getCurrentLocation(true).getLatitude(), 1e-9);
        map.mapStyleApplier.naviView.getMap().moveCamera(com.amap.api.maps.CameraUpdateFactory.newLatLngZoom(new LatLng(39.9, 116.4), 15));
        // Once the camera has moved, its target wins over the cached prefs and comes back as a
        // "network" location.
        Location camera = service.getCurrentLocation(true);
        assertEquals("network", camera.getProvider());
        assertEquals(116.4, camera.getLongitude(), 1e-9);
        // With false, neither the camera nor the prefs count, so with no fix and no last known
        // location the answer is null.
        assertNull(service.getCurrentLocation(false));
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, fix(30.0, 120.0, System.currentTimeMillis()));
        assertEquals(30.0, service.getCurrentLocation(false).getLatitude(), 1e-9);
        // A fix ten minutes old (10 × 60000 ms) is still returned by getCurrentLocation.
        deliver(fix(39.908, 116.397, System.currentTimeMillis() - 10 * 60000L));
        assertEquals(39.908, service.getCurrentLocation(true).getLatitude(), 1e-9);
        // getRecentLocation takes the ten-minute-old fix only with a limit above ten: 5 gives
        // null, 15 gives the fix.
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
        // The geocoder answers every lookup with this address. Its extras carry the adcode that
        // getCurrentAdCode returns.
        shadowOf(Geocoding.geocoder(app)).setFromLocation(Arrays.asList(tiananmen));
        deliver(fix(39.908, 116.397, System.currentTimeMillis()));
        RegeocodeAddress address = offMain(() -> service.getAddressForPoint(new LatLonPoint(39.908, 116.397)));
        assertEquals("北京市东城区东长安街", address.getFormatAddress());
        assertEquals("110101", offMain(service::getCurrentAdCode));
        // getCurrentAdCode also leaves the code in cityAdCode.
        assertEquals("110101", service.cityAdCode);
        // On the main thread the call throws with exactly this message instead of running the
        // lookup.
        try {
            service.getAddressForPoint(new LatLonPoint(39.908, 116.397));
            fail("geocoding on the main thread");
        } catch (RuntimeException e) {
            assertEquals("location thread error", e.getMessage());
        }
        PoiResult pois = offMain(() -> LocationService.searchPoi("北京", "天安门", 1));
        assertEquals("天安门", pois.getPois().get(0).getTitle());
        // An empty keyword gives null rather than a search.
        assertNull(LocationService.searchPoi("北京", "", 1));
    }

    /** Job 4: the location marker at z 60 with its two accuracy circles; a fix moves them; the outer one pulses; 0 hides. */
    @Test
    public void locationMarkerFollowsTheFixes() throws Exception {
        NewMapActivity map = start(true);
        AMap amap = map.mapStyleApplier.naviView.getMap();
        // "pr" 60 becomes the marker's z index. Visibility 1 adds the marker and two accuracy
        // circles.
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
        // The outer circle's pulse keeps growing after the looper is idle, so the radius is polled
        // for up to 10 s (500 × 20 ms) until it reaches 225.
        for (int i = 0; i < 500 && outer.getRadius() < 225.0; i++) Thread.sleep(20);
        assertEquals(225.0, outer.getRadius(), 1e-6);
        // Visibility 0 hides the marker but removes the circles from the map entirely.
        NaviFlowTracker.getInstance().shareEntry.setLocationMarker("{\"visibility\":0}");
        assertFalse(marker.isVisible());
        assertTrue(amap.circles.isEmpty());
    }

    /** The compass registers again for a map made anew, after the one before stopped the service. */
    @Test
    public void sensorsStartAgainWithANewMap() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        start(true);
        awaitCompass(sensors, true);
        // Tearing down the newest activity stops the service, which must unregister the compass
        // before the next start registers it again.
        host.started.get(host.started.size() - 1).pause().stop().destroy();
        awaitCompass(sensors, false);
        start(true);
        awaitCompass(sensors, true);
    }

    /**
     * Polls for up to 10 s (500 × 20 ms) until the listener list matches, then asserts once, so a
     * timeout fails on the final state.
     */
    private static void awaitCompass(SensorManager sensors, boolean registered) throws InterruptedException {
        for (int i = 0; i < 500 && shadowOf(sensors).getListeners().isEmpty() == registered; i++) Thread.sleep(20);
        assertEquals(registered, !shadowOf(sensors).getListeners().isEmpty());
    }

    /** Job 7: the system GPS's status gives the satellites used in the fix (7 of 12); the data SIM's -97 dBm reaches the next request. */
    @Test
    public void satellitesAndSimSignal() throws Exception {
        // One active SIM in slot 0, made the default data subscription, is the one whose signal
        // the request carries.
        shadowOf(app.getSystemService(SubscriptionManager.class)).setActiveSubscriptionInfos(
                ShadowSubscriptionManager.SubscriptionInfoBuilder.newBuilder().setId(1).setSimSlotIndex(0).buildSubscriptionInfo());
        ShadowSubscriptionManager.setDefaultDataSubscriptionId(1);
        start(true);
        GnssStatus.Builder status = new GnssStatus.Builder();
        for (int i = 0; i < 12; i++) {
            // Only the first seven satellites (i < 7) are flagged as used in the fix, so the count
            // is 7 of the 12 in view.
            status.addSatellite(GnssStatus.CONSTELLATION_GPS, i + 1, 30f, 45f, i * 30f, true, true, i < 7, false, 0f, false, 0f);
        }
        shadowOf(locations).simulateGnssStatus(status.build());
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(7, LocationState.getSatelliteCount());
        assertEquals(7, LocationState.getGpsNum());

        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSignalStrength(SignalStrengthBuilder.newBuilder()
                .setCellSignalStrengths(Arrays.asList(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-97).build())).build());
        BlockingQueue<String> bodies = new LinkedBlockingQueue<>();
        // Port 0 lets the system pick a free port, which is read back to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", ex -> {
            bodies.add(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // A length of -1 sends the status with no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        try {
            new HttpClient(app).post("http://localhost:" + server.getAddress().getPort() + "/s", Collections.<String, Object>emptyMap(),
                    new ArrayList<String>(), false, (code, body) -> { });
            // The default data SIM's RSRP of -97 travels in commonParams as the string "dbm".
            assertEquals("-97", new JSONObject(bodies.poll(10, TimeUnit.SECONDS)).getJSONObject("commonParams").getString("dbm"));
        } finally {
            server.stop(0);
        }
    }
}
