/*
 * Runs one app-wide location service that combines the AMap location client, a system location
 * listener registered through LocationState, a fallback locator and sensor monitors. Successful
 * AMap fixes are logged in batches, optionally filtered into a bounded queue, and passed on to
 * callbacks, the splash ad manager and the navigation tracker, while system fixes update
 * lastLocation and the overlays. Sensor and status work runs on a dedicated HandlerThread; tasks
 * posted before its looper is ready wait in pendingTasks and are replayed in order once it is, so
 * posted sensor work only runs after start has created that thread. Blocking reverse-geocode and
 * POI lookups are also offered, and each refuses to run on the main thread.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationListener;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.support.v4.app.ActivityCompat;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.poisearch.PoiResult;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.Callback;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LocationService {
    /**
     * Lazily created by getInstance; one service per process.
     */
    private static LocationService instance;
    /**
     * Receive the AMap error code of each successful fix; managed through addCallback and
     * removeCallback.
     */
    private List<Callback> callbacks = new ArrayList<>();
    /**
     * Each non-null overlay is told about every system fix in systemLocationListener.
     */
    public List<LocationOverlay> overlays = new ArrayList<>();
    /**
     * Filtered AMap fixes in arrival order, oldest at the head; filled only when filterConfig is
     * set and enabled.
     */
    public Queue<AMapLocation> locationQueue = new LinkedBlockingQueue<>();
    /**
     * When null or disabled, no fix is queued.
     */
    public LocationFilterConfig filterConfig;
    /**
     * Latest AMap fix with error code 0, whether or not it passed the filter.
     */
    public Location lastFixLocation;
    /**
     * The last queued fix and its fix time, which the interval and same-position checks compare
     * against. The time starts at 0, so the first fix passes the interval check for any realistic
     * interval.
     */
    private AMapLocation lastQueuedLocation;
    private long lastQueuedTime = 0;
    /**
     * Set by start once permission is granted and cleared by stop; keeps a second start from
     * repeating the setup.
     */
    private boolean started = false;
    /**
     * Both monitors are created on the location thread in onLooperPrepared, so they are only
     * touched from posted tasks that run after it.
     */
    private SensorMonitor sensorMonitor;
    private LocationStatusMonitor statusMonitor;
    /**
     * Null until the location thread's looper is ready; postTask checks it to choose between
     * queuing and posting.
     */
    private Handler mainHandler = null;
    private LocationThread locationThread = null;
    /**
     * Tasks posted before mainHandler exists; the list also serves as the lock that postTask and
     * the flush in onLooperPrepared share.
     */
    private List<Runnable> pendingTasks = new ArrayList<>();
    /**
     * Latest fix from systemLocationListener; first choice in getCurrentLocation and
     * getRecentLocation.
     */
    public Location lastLocation;
    /**
     * Last non-empty adcode found by getCurrentAdCode.
     */
    public String cityAdCode;
    /**
     * Below API 22 the dBm reading from SignalStrength, otherwise the value SimSignalMonitor
     * reports; 0 until a reading arrives.
     */
    public int signalStrength = 0;
    public JsFunctionCallback jsCallback = null;
    /**
     * Receives AMap client fixes: logs every non-null one, then for error code 0 applies the queue
     * filter and notifies the other listeners.
     */
    private AMapLocationListener amapListener = new AMapLocationListener() {
        // Records kept across callbacks and emptied after each logged batch.
        private List<JSONObject> pendingRecords = new ArrayList<>();
        private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.CHINA);

        @Override
        public final void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                int errorCode = aMapLocation.getErrorCode();
                try {
                    JSONObject record = new JSONObject();
                    // Coordinates are stored as six-decimal strings, e.g. 39.9087 becomes
                    // "39.908700".
                    record.put("lat", String.format("%.6f", Double.valueOf(aMapLocation.getLatitude())));
                    record.put("lon", String.format("%.6f", Double.valueOf(aMapLocation.getLongitude())));
                    record.put("s", aMapLocation.getSpeed());
                    record.put("p", aMapLocation.getProvider());
                    record.put("e", errorCode);
                    record.put("alt", aMapLocation.getAltitude());
                    // "at" is the fix's own timestamp and "t" the time it was received, so their
                    // gap shows delivery delay.
                    record.put("at", this.dateFormat.format(Long.valueOf(aMapLocation.getTime())));
                    record.put("t", this.dateFormat.format(new Date(System.currentTimeMillis())));
                    // Added before the error code is checked, so failed fixes are logged too.
                    this.pendingRecords.add(record);
                    // Records are reported in batches of 20
                    if (this.pendingRecords.size() == 20) {
                        // The batch is one JSON object whose "data" array holds the records in
                        // arrival order, sent as a single analytics event.
                        JSONObject batch = new JSONObject();
                        JSONArray records = new JSONArray();
                        for (JSONObject pendingRecord : this.pendingRecords) {
                            records.put(pendingRecord);
                        }
                        batch.put("data", records);
                        Analytics.logEvent("sdk", "YYLocation", batch.toString());
                        this.pendingRecords.clear();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Everything below runs only for successful fixes; failed ones are only logged.
                if (errorCode == 0) {
                    // Queue the fix if it passes the configured filter
                    LocationFilterConfig config = LocationService.this.filterConfig;
                    // Accuracy must not exceed maxAccuracy; a fix exactly at the limit still
                    // passes.
                    if (config != null && config.enabled && !(aMapLocation.getAccuracy() > config.maxAccuracy)) {
                        long time = aMapLocation.getTime();
                        // Both times are fix timestamps in milliseconds. Example:
                        // minIntervalSeconds 3, last queued at 10000, new fix at 12500 gives
                        // elapsed 2500, below 3000, so the fix is skipped. With skipSamePosition a
                        // fix is also dropped when its latitude and longitude both exactly equal
                        // the last queued fix.
                        long elapsed = time - LocationService.this.lastQueuedTime;
                        if (elapsed >= ((long) (config.minIntervalSeconds * 1000)) && (!config.skipSamePosition || LocationService.this.lastQueuedLocation == null || LocationService.this.lastQueuedLocation.getLatitude() != aMapLocation.getLatitude() || LocationService.this.lastQueuedLocation.getLongitude() != aMapLocation.getLongitude())) {
                            AMapLocation oldest = LocationService.this.locationQueue.peek();
                            // An empty queue always accepts; otherwise a fix more than
                            // maxAgeSeconds after the oldest queued fix is not queued and the
                            // queue is left unchanged. Example: maxAgeSeconds 60, oldest at 0 ms,
                            // new fix at 61000 ms is rejected.
                            if (oldest == null || time - oldest.getTime() <= ((long) (config.maxAgeSeconds * 1000))) {
                                // One entry is evicted only when the size already exceeds
                                // maxQueueSize, so the queue settles at maxQueueSize + 1: with
                                // maxQueueSize 5, size 6 drops to 5 and the offer makes it 6
                                // again.
                                if (LocationService.this.locationQueue.size() > config.maxQueueSize) {
                                    LocationService.this.locationQueue.poll();
                                }
                                LocationService.this.locationQueue.offer(aMapLocation);
                                // The lastQueued values move only when a fix is actually queued.
                                LocationService.this.lastQueuedTime = aMapLocation.getTime();
                                LocationService.this.lastQueuedLocation = aMapLocation;
                            }
                        }
                    }
                    LocationService.this.lastFixLocation = aMapLocation;
                    // Each callback gets errorCode, which is always 0 in this branch.
                    for (Callback callback : LocationService.this.callbacks) {
                        callback.callback(errorCode);
                    }
                    // Requests splash content unless the manager's forceRefresh flag is already
                    // set.
                    if (!SplashAdManager.getInstance(AMapAppGlobal.getApplication()).forceRefresh) {
                        SplashAdManager.getInstance(AMapAppGlobal.getApplication()).requestSplash(true);
                    }
                    LocationState locationState = LocationState.getInstance();
                    // The fix is stored in LocationState and passed to the navigation flow
                    // tracker's status module only while LocationState is active and the fix has a
                    // provider.
                    if (locationState.active && aMapLocation != null && aMapLocation.getProvider() != null) {
                        locationState.lastLocation = aMapLocation;
                        NaviFlowTracker.getInstance().statusModule.onLocationChanged(aMapLocation);
                    }
                    for (LocationOverlay overlay : LocationService.this.overlays) {
                    }
                }
            }
        }
    };
    private boolean sensorsStarted = false;
    /**
     * Registered through LocationState.start; only location changes are acted on.
     */
    private LocationListener systemLocationListener = new LocationListener() {
        @Override
        public final void onLocationChanged(Location location) {
            if (location != null) {
                // Stored before overlays are notified, so an overlay reading lastLocation sees the
                // new fix.
                LocationService.this.lastLocation = location;
                for (LocationOverlay overlay : LocationService.this.overlays) {
                    if (overlay != null) {
                        overlay.onLocationChanged(location);
                    }
                }
            }
        }

        @Override
        public final void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public final void onProviderEnabled(String provider) {
        }

        @Override
        public final void onProviderDisabled(String provider) {
        }
    };
    private LocationOverlay overlay = null;
    public LocationFallback fallbackLocator = new LocationFallback(AMapAppGlobal.getApplication());
    public AMapLocationClient locationClient = new AMapLocationClient(AMapAppGlobal.getApplication());
    public LocationClientOptionHolder clientHolder = new LocationClientOptionHolder();
    /**
     * Background thread whose looper runs the sensor and status tasks; the first start creates it
     * and it is kept across stop.
     */
    final class LocationThread extends HandlerThread {
        private LocationThread(String name) {
            super(name);
        }

        LocationThread(String name, byte unused) {
            this(name);
        }

        @Override
        protected final void onLooperPrepared() {
            Looper looper = getLooper();
            // Monitors and the sensor thread are built here, before mainHandler exists, so tasks
            // posted through mainHandler find them in place.
            LocationService.this.statusMonitor = new LocationStatusMonitor(AMapAppGlobal.getApplication(), looper);
            LocationService.this.sensorMonitor = new SensorMonitor(AMapAppGlobal.getApplication());
            SensorMonitor sensorMonitor = LocationService.this.sensorMonitor;
            // Sensors get their own HandlerThread so their listener callbacks do not run on the
            // location thread.
            if (sensorMonitor.sensorThread == null) {
                sensorMonitor.sensorThread = new HandlerThread("LocationSensor");
                sensorMonitor.sensorThread.start();
                sensorMonitor.sensorHandler = new Handler(sensorMonitor.sensorThread.getLooper());
            }
            LocationService.this.mainHandler = new Handler(looper);
            // Pending tasks are posted in the order they were added, then the list is emptied.
            synchronized (LocationService.this.pendingTasks) {
                if (LocationService.this.pendingTasks.size() > 0) {
                    for (Runnable task : LocationService.this.pendingTasks) {
                        LocationService.this.mainHandler.post(task);
                    }
                    LocationService.this.pendingTasks.clear();
                }
            }
        }
    }
    private GeocodeSearch geocodeSearch;
    private TelephonyManager telephonyManager;
    private PhoneStateListener phoneStateListener;
    private SimSignalMonitor.SignalListener signalListener;

    /**
     * Creates the instance on first call; the second null check inside the class lock keeps two
     * racing first callers from building two services.
     */
    public static LocationService getInstance() {
        if (instance == null) {
            synchronized (LocationService.class) {
                if (instance == null) {
                    instance = new LocationService();
                }
            }
        }
        return instance;
    }

    /**
     * Returns false for an empty or unparseable string, otherwise whatever
     * LocationFallback.isEnabled reports for the parsed object.
     */
    public static boolean parseFallbackConfig(String json) {
        if (!TextUtils.isEmpty(json)) {
            try {
                return LocationFallback.isEnabled(new JSONObject(json));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Configures the AMap client for high-accuracy fixes every 1000 ms without addresses and picks
     * a signal source by API level; the client itself is started later, by start or startSensors.
     */
    private LocationService() {
        this.locationClient.setLocationListener(this.amapListener);
        this.clientHolder.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        this.clientHolder.clientOption.setInterval(1000);
        this.clientHolder.clientOption.setNeedAddress(false);
        this.locationClient.setLocationOption(this.clientHolder.clientOption);
        this.geocodeSearch = new GeocodeSearch(AMapAppGlobal.getApplication());
        // Below API 22 signal strength comes from a PhoneStateListener registered right away;
        // otherwise a SimSignalMonitor listener is created here but only registered in
        // startSensors.
        if (Build.VERSION.SDK_INT < 22) {
            this.telephonyManager = (TelephonyManager) AMapAppGlobal.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
            this.phoneStateListener = new PhoneStateListener() {
                @Override
                public final void onSignalStrengthsChanged(SignalStrength strength) {
                    super.onSignalStrengthsChanged(strength);
                    try {
                        // getDbm is looked up by reflection; any failure is printed and leaves
                        // signalStrength unchanged.
                        Object dbm = strength.getClass().getMethod("getDbm").invoke(strength);
                        LocationService.this.signalStrength = (Integer) dbm;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            };
            // 256 is PhoneStateListener.LISTEN_SIGNAL_STRENGTHS; stop passes 0 to unregister.
            this.telephonyManager.listen(this.phoneStateListener, 256);
        } else {
            this.signalListener = new SimSignalMonitor.SignalListener() {
                @Override
                public final void onSignalChanged(int strength) {
                    LocationService.this.signalStrength = strength;
                }
            };
        }
    }

    /**
     * Does nothing without fine location permission (0 is PERMISSION_GRANTED). The first call that
     * has permission configures custom positioning, starts the system listener, the AMap client
     * and the fallback locator, and makes sure the location thread exists.
     */
    public final synchronized void start() {
        if (ActivityCompat.checkSelfPermission(AMapAppGlobal.getApplication(), "android.permission.ACCESS_FINE_LOCATION") == 0) {
            if (!this.started) {
                // A stored custom config wins; an empty one falls back to the built-in string
                // below.
                String config = new PreferenceStore(PreferenceStore.AppConfigKey.APP_NAVI_CONFIG).getString("AMapNaviCustomConfig_content", "");
                NaviLocationManager.getInstance();
                NaviLocationManager.enableCustomPosControl();
                if (TextUtils.isEmpty(config)) {
                    config = "91HOyMzM4QDO2IjOiQ0ROJlIsgjMzMDO0gjNyojIT1UWiwCOyMzM4QDO2IjOiIlTUJCL4IzMzgDN4YjM6IiTBxkIsgjMzMDO0gjNyojIEdkTDJCL4IzMzgDN4YjM6ISRDNlIsgjMzMDO0gjNyojIQB1UiwCOyMzM4QDO2IjOikERMJCL4IzMzgDN4YjM6IiUXNlIsgjMzMDO0gjNyojITB1RiwCOyMzM4QDO2IjOiQ0ROJCL4IzMzgDN4YjM6ICUNhkIsgjMzMDO0gjNyojIEFESiwCMzMzM4QDO2IjOiYETHNlIsgjMzMDO0gjNyojISdlTiwCOyMzM4QDO2IjOi00RONlIsgjMzMDO0gjNyojIB10UiwCOyMzM4QDO2IjOiM1TDJCL4IzMzgDN4YjM6IiVNllIsgjMzMDO0gjNyojIU1UWiwCOyMzM4QDO2IjOiEEVTJCL4IzMzgDN4YjM6IiUWVkIsYTN0UzM0gjNyojIUlETiwiN1QTNzQDO2IjOiQkUCJCL2UDN1MDN4YjM6IiVP1kIsYTN0UzM0gjNyojIENTQiwiN1QTNzQDO2IjOiUUTUJCL2UDN1MDN4YjM6IiTDN1UiwiN1QTNzQDO2IjOi00UTJCL2UDN1MDN4YjM6IiVTdkIsYTN0UzM0gjNyojIGRFUVJCL2UDN1MDN4YjM6ICSHdkIsYTN0UzM0gjNyojIOlERiwiN1QTNzQDO2IjOiM0RNJCL2UDN1MDN4YjM6IyQN5kIsYTN0UzM0gjNyojIB1kTiwiN1QTNzQDO2IjOiMFSPRlIsYTN0UzM0gjNyojIJNVSiwiN1QTNzQDO2IjOiQlUPJCL2UDN1MDN4YjM6ISSSRkViwiN1QTNzQDO2IjOiQVRTJCL2UDN1MDN4YjM6IyUI90UiwiN1QTNzQDO2IjOi00ROJCL2UDN1MDN4YjM6ICUN1kIsYTN0UzM0gjNyojINRzViwiN1QTNzQDO2IjOiI0QQJCL2UDN1MDN4YjM6ICRBdkIsYTN0UzM0gjNyojID1UTiwiIw4SMiojIyVmdiwiN1QTNzQDO2IjOiIVWHJCL2UDN1MDN4YjM6IiVE1kIsYTN0UzM0gjNyojITx0UiwiN1QTNzQDO2IjOiQFUVJCL2UDN1MDN4YjM6IiUMNlIsYTN0UzM0gjNyojIShUTiwiN1QTNzQDO2IjOiQFSHJCL2UDN1MDN4YjM6IiTDNFViwiN1QTNzQDO2IjOiIFSDJCL2UDN1MDN4YjM6IyTEFkIsYTN0UzM0gjNyojIPx0QiwiN1QTNzQDO2IjOiMFUDJCL2UDN1MDN4YjM6IyUSRkIsYTN0UzM0gjNyojISBVQiwiN1QTNzQDO2IjOiM1QTJCL2UDN1MDN4YjM6ICUDNlIsYTN0UzM0gjNyojIEJlTiwiN1QTNzQDO2IjOiYETHJCL2UDN1MDN4YjM6ICSUFEUisnOic2bs9lcrNmIsMjOiUGd19mclJ3Xp9WYfVGd19mciwyM6ICdyFGdz9VZ0V3byJCLzojIrJ3b39lckZnIs03N6ISZwlHd3FWeiwiIiojIyVmdisnOicXY59VehdHdsVmYiwyN6Iydhl3Xy52ciwyM6ISZsdmbh91ay92d0VmbiwyM6IiMrNWYyR3XrJ3b3RXZuJCLzojIrNWYyR3XrJ3b3RXZuJCLzojIyIXZoNGdpd3cf9Gd1F2XrJ3b3RXZuJCLzojIyVGajRXa3N3XvRXdh91ay92d0VmbiwyM6Iiclh2Y0l2dz91ay92d0VmbiwyM6Iibvt2YlJHZhVGZflmZpdnIsMjOi42bpRXYnlmdh52XpZWa3JCLzojI0lWbpx2XlxWa091cwFnIscjOicXZu91dhl3Xy9mcyVmIscjOiQHcv91dhl3Xy9mcyVmIsMjOiUGd19mclJ3XkF2byBXasNnIsMjOiwWYudWaz91ahV2dfRncvBXZyJye";
                }
                NaviLocationManager.getInstance();
                NaviLocationManager.setCustomPosConfig(AMapAppGlobal.getApplication(), config);
                LocationState.getInstance().start(AMapAppGlobal.getApplication(), this.systemLocationListener);
                this.locationClient.startLocation();
                this.fallbackLocator.start();
                synchronized (this.pendingTasks) {
                    // The thread is created once and reused after stop, so a restart does not
                    // spawn another.
                    if (this.locationThread == null) {
                        this.locationThread = new LocationThread("LocationSDK", (byte) 0);
                        this.locationThread.start();
                    }
                }
                // stop quits the sensor thread and sets it to null, so on a restart this task
                // rebuilds it; on the first start onLooperPrepared has already built it and the
                // task does nothing.
                postTask(new Runnable() {
                    @Override
                    public final void run() {
                        SensorMonitor sensorMonitor = LocationService.this.sensorMonitor;
                        if (sensorMonitor.sensorThread == null) {
                            sensorMonitor.sensorThread = new HandlerThread("LocationSensor");
                            sensorMonitor.sensorThread.start();
                            sensorMonitor.sensorHandler = new Handler(sensorMonitor.sensorThread.getLooper());
                        }
                    }
                });
            }
            this.started = true;
        }
    }

    /**
     * Only tears down when started; started is cleared in every case.
     */
    public final synchronized void stop() {
        if (this.started) {
            // Drops queued location-thread work first, so the teardown task posted next is not
            // discarded with it; if the thread is not ready yet, earlier pending tasks stay and
            // run before the teardown.
            synchronized (this.pendingTasks) {
                if (this.mainHandler != null) {
                    this.mainHandler.removeCallbacksAndMessages(null);
                    this.pendingTasks.clear();
                }
            }
            postTask(new Runnable() {
                @Override
                public final void run() {
                    // Runs on the location thread: stops compass and motion sensors, quits the
                    // sensor thread and nulls it so a later start can rebuild it.
                    LocationService.this.sensorMonitor.stopCompass();
                    LocationService.this.sensorMonitor.stopMotionSensors();
                    if (LocationService.this.sensorMonitor.sensorHandler != null) {
                        LocationService.this.sensorMonitor.sensorHandler.removeCallbacksAndMessages(null);
                    }
                    if (LocationService.this.sensorMonitor.sensorThread != null) {
                        if (LocationService.this.sensorMonitor.sensorThread.isAlive()) {
                            LocationService.this.sensorMonitor.sensorThread.quit();
                        }
                        LocationService.this.sensorMonitor.sensorThread = null;
                    }
                    LocationService.this.statusMonitor.stop();
                }
            });
            // Re-enables the location cache, undoing setMotionEnabled(true).
            setCacheEnabled(true);
            this.locationClient.setLocationOption(this.clientHolder.clientOption);
            this.locationClient.stopLocation();
            this.fallbackLocator.stop();
            // Besides calling stop, the fallback locator's running state is torn down here: its
            // receiver is unregistered, its timeout removed, and its listener and pending fix
            // dropped. Any exception is printed and ignored.
            LocationFallback locationFallback = this.fallbackLocator;
            try {
                if (locationFallback.running) {
                    locationFallback.running = false;
                    locationFallback.context.unregisterReceiver(locationFallback.receiver);
                    locationFallback.handler.removeCallbacks(locationFallback.timeoutTask);
                    locationFallback.listener = null;
                    locationFallback.pendingLocation = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            LocationState.getInstance().stop(AMapAppGlobal.getApplication());
            // Only set on API 22 and above. The listener is removed, then the shared
            // SimSignalMonitor is fully torn down and its singleton reset to null.
            if (this.signalListener != null) {
                try {
                    SimSignalMonitor signalMonitor = SimSignalMonitor.getInstance();
                    SimSignalMonitor.SignalListener listener = this.signalListener;
                    if (signalMonitor.listeners != null && listener != null && signalMonitor.listeners.contains(listener)) {
                        signalMonitor.listeners.remove(listener);
                    }
                    SimSignalMonitor monitor = SimSignalMonitor.getInstance();
                    if (SimSignalMonitor.instance != null) {
                        synchronized (SimSignalMonitor.lock) {
                            if (SimSignalMonitor.instance != null) {
                                if (monitor.listeners != null) {
                                    monitor.listeners.clear();
                                    monitor.listeners = null;
                                }
                                monitor.context.unregisterReceiver(monitor.simStateReceiver);
                                SimSignalMonitor.instance = null;
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Only set below API 22; passing 0 stops signal updates.
            if (this.phoneStateListener != null) {
                this.telephonyManager.listen(this.phoneStateListener, 0);
            }
        }
        this.started = false;
    }

    /**
     * The mode goes into the shared option object, which is then reapplied to the client.
     */
    public final void setLocationMode(AMapLocationClientOption.AMapLocationMode mode) {
        this.clientHolder.setLocationMode(mode);
        this.locationClient.setLocationOption(this.clientHolder.clientOption);
    }

    /**
     * Repeat calls do nothing until stopSensors clears sensorsStarted. Registers the SIM signal
     * listener, starts the AMap client and fallback locator, then on the location thread starts
     * the status monitor and the compass listeners.
     */
    public final synchronized void startSensors() {
        if (!this.sensorsStarted) {
            try {
                if (this.signalListener != null) {
                    SimSignalMonitor signalMonitor = SimSignalMonitor.getInstance();
                    SimSignalMonitor.SignalListener listener = this.signalListener;
                    if (signalMonitor.listeners == null) {
                        signalMonitor.listeners = new ArrayList<>();
                    }
                    if (!signalMonitor.listeners.contains(listener) && listener != null) {
                        signalMonitor.listeners.add(listener);
                    }
                }
            } catch (Exception e) {
                // A failed registration drops the signal listener, so stop later skips the
                // SimSignalMonitor teardown.
                e.printStackTrace();
                this.signalListener = null;
            }
            this.sensorsStarted = true;
            this.locationClient.startLocation();
            this.fallbackLocator.start();
            postTask(new Runnable() {
                @Override
                public final void run() {
                    LocationService.this.statusMonitor.start();
                    SensorMonitor sensorMonitor = LocationService.this.sensorMonitor;
                    // Skipped when the sensor thread is missing or no longer alive, e.g. after
                    // stop.
                    if (sensorMonitor.sensorHandler != null && sensorMonitor.sensorThread != null && sensorMonitor.sensorThread.isAlive()) {
                        try {
                            // Magnetic field plus accelerometer when available, orientation sensor otherwise
                            if (SensorUtils.lacksOrientationSensor() && SensorUtils.hasMotionSensors()) {
                                sensorMonitor.sensorManager.registerListener(sensorMonitor.compassListener, sensorMonitor.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI, sensorMonitor.sensorHandler);
                                sensorMonitor.sensorManager.registerListener(sensorMonitor.compassListener, sensorMonitor.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI, sensorMonitor.sensorHandler);
                            } else {
                                sensorMonitor.sensorManager.registerListener(sensorMonitor.compassListener, sensorMonitor.sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI, sensorMonitor.sensorHandler);
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            });
        }
    }

    /**
     * Undoes startSensors except for the SIM signal listener, which stays registered until stop;
     * started is not touched.
     */
    public final synchronized void stopSensors() {
        this.sensorsStarted = false;
        postTask(new Runnable() {
            @Override
            public final void run() {
                LocationService.this.sensorMonitor.stopCompass();
                LocationService.this.statusMonitor.stop();
            }
        });
        this.locationClient.stopLocation();
        this.fallbackLocator.stop();
    }

    /**
     * Writes to the shared option and reapplies it; stop and disableMotionSensors turn the cache
     * on, setMotionEnabled(true) turns it off.
     */
    public final void setCacheEnabled(boolean enabled) {
        this.clientHolder.clientOption.setLocationCacheEnable(enabled);
        this.locationClient.setLocationOption(this.clientHolder.clientOption);
    }

    /**
     * Enabling motion turns the location cache off; the sensors are registered on the sensor
     * thread, only while that thread is alive.
     */
    public final void setMotionEnabled(boolean enabled) {
        setCacheEnabled(!enabled);
        this.locationClient.setLocationOption(this.clientHolder.clientOption);
        postTask(new Runnable() {
            @Override
            public final void run() {
                SensorMonitor sensorMonitor = LocationService.this.sensorMonitor;
                if (sensorMonitor.sensorHandler != null && sensorMonitor.sensorThread != null && sensorMonitor.sensorThread.isAlive()) {
                    try {
                        // Sensors the device lacks are skipped; accelerometer, gyroscope and
                        // magnetic field feed motionListener at game rate, pressure feeds
                        // environmentListener at normal rate.
                        Sensor accelerometer = sensorMonitor.sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
                        if (accelerometer != null) {
                            sensorMonitor.sensorManager.registerListener(sensorMonitor.motionListener, accelerometer, SensorManager.SENSOR_DELAY_GAME, sensorMonitor.sensorHandler);
                        }
                        Sensor gyroscope = sensorMonitor.sensorManager.getDefaultSensor(Sensor.TYPE_GYROSCOPE);
                        if (gyroscope != null) {
                            sensorMonitor.sensorManager.registerListener(sensorMonitor.motionListener, gyroscope, SensorManager.SENSOR_DELAY_GAME, sensorMonitor.sensorHandler);
                        }
                        Sensor magneticField = sensorMonitor.sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
                        if (magneticField != null) {
                            sensorMonitor.sensorManager.registerListener(sensorMonitor.motionListener, magneticField, SensorManager.SENSOR_DELAY_GAME, sensorMonitor.sensorHandler);
                        }
                        Sensor pressure = sensorMonitor.sensorManager.getDefaultSensor(Sensor.TYPE_PRESSURE);
                        if (pressure != null) {
                            sensorMonitor.sensorManager.registerListener(sensorMonitor.environmentListener, pressure, SensorManager.SENSOR_DELAY_NORMAL, sensorMonitor.sensorHandler);
                        }
                        // Register the first sensor whose type name contains "TEMP"
                        for (Sensor sensor : sensorMonitor.sensorManager.getSensorList(-1)) {
                            if (Build.VERSION.SDK_INT > 19) {
                                String stringType = sensor.getStringType();
                                if (!TextUtils.isEmpty(stringType) && stringType.toUpperCase().indexOf("TEMP") > 0 && sensor != null) {
                                    sensorMonitor.sensorManager.registerListener(sensorMonitor.environmentListener, sensor, 1);
                                    return;
                                }
                            }
                        }
                        return;
                    } catch (Exception e) {
                    }
                }
            }
        });
    }

    /**
     * Re-enables the location cache and, on the location thread, unregisters the motion sensors.
     */
    public final void disableMotionSensors() {
        setCacheEnabled(true);
        this.locationClient.setLocationOption(this.clientHolder.clientOption);
        postTask(new Runnable() {
            @Override
            public final void run() {
                LocationService.this.sensorMonitor.stopMotionSensors();
            }
        });
    }

    /**
     * Blocking reverse geocode within 200 m of the point; throws when called on the main thread
     * and returns null when the search raises AMapException.
     */
    public final RegeocodeAddress getAddressForPoint(LatLonPoint point) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            RegeocodeQuery regeocodeQuery = new RegeocodeQuery(point, 200.0f, "autonavi");
            regeocodeQuery.setPoiType("190500");
            RegeocodeAddress regeocodeAddress = null;
            try {
                regeocodeAddress = this.geocodeSearch.getFromLocation(regeocodeQuery);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            return regeocodeAddress;
        }
        throw new RuntimeException("location thread error");
    }

    /**
     * getCurrentLocation(true) never returns null, so there is always a point to look up, at worst
     * the coordinates cached in preferences.
     */
    public final RegeocodeAddress getCurrentAddress() {
        Location currentLocation = getCurrentLocation(true);
        return getAddressForPoint(new LatLonPoint(currentLocation.getLatitude(), currentLocation.getLongitude()));
    }

    /**
     * Returns null when no address is found; an empty adcode is returned as is but does not
     * overwrite cityAdCode.
     */
    public final String getCurrentAdCode() {
        String adCode = null;
        RegeocodeAddress currentAddress = getCurrentAddress();
        if (currentAddress != null) {
            adCode = currentAddress.getAdCode();
            if (!TextUtils.isEmpty(adCode)) {
                this.cityAdCode = adCode;
            }
        }
        return adCode;
    }

    /**
     * Tries, in order, the last system fix and the AMap client's last known fix; then, if
     * useMapFallback is set, the map camera's target, or the latitude and longitude cached in
     * preferences when no map target is available. With useMapFallback false the result can be
     * null.
     */
    public final Location getCurrentLocation(boolean useMapFallback) {
        Location location = this.lastLocation;
        if (location == null) {
            location = this.locationClient.getLastKnownLocation();
        }
        if (location == null && useMapFallback) {
            MapStyleApplier mapStyleApplier = ((ActivityCallback) CurrentActivityHolder.getCurrentActivity()).getMapStyleApplier();
            AMap aMap = mapStyleApplier != null ? mapStyleApplier.naviView.getMap() : null;
            // The camera target is wrapped in a Location with the "network" provider; the
            // preference fallback uses an empty provider.
            location = new Location("network");
            LatLng latLng = aMap != null ? aMap.getCameraPosition().target : null;
            if (latLng != null) {
                location.setLatitude(latLng.latitude);
                location.setLongitude(latLng.longitude);
            } else {
                PreferenceStore preferenceStore = new PreferenceStore(PreferenceStore.AppConfigKey.SharedPreferences);
                double latitude = preferenceStore.getDouble("sp_key_cache_latitude");
                double longitude = preferenceStore.getDouble("sp_key_cache_lontitude");
                location = new Location("");
                location.setLatitude(latitude);
                location.setLongitude(longitude);
            }
        }
        return location;
    }

    /**
     * A maxAgeMinutes of zero or less skips the age check. Example: 5 gives 300000 ms, so a fix 4
     * minutes old passes and one 6 minutes old returns null; with no fix at all the time is 0 and
     * any positive limit fails.
     */
    public final RouteGeoPoint getRecentLocation(int maxAgeMinutes) {
        Location location = this.lastLocation;
        if (location == null) {
            location = this.locationClient.getLastKnownLocation();
        }
        long time = location != null ? location.getTime() : 0;
        if (maxAgeMinutes <= 0 || System.currentTimeMillis() - time <= ((long) ((maxAgeMinutes * 60) * 1000))) {
            Location currentLocation = getCurrentLocation(true);
            // RouteGeoPoint takes longitude first.
            return new RouteGeoPoint(currentLocation.getLongitude(), currentLocation.getLatitude());
        }
        return null;
    }

    /**
     * Duplicates are allowed, so a callback added twice is called twice per fix; removeCallback
     * takes out one copy.
     */
    public final void addCallback(Callback<Integer> callback) {
        this.callbacks.add(callback);
    }

    public final void removeCallback(Callback<Integer> callback) {
        this.callbacks.remove(callback);
    }

    /**
     * Returns null for an empty city or keyword before the thread check, so that case does not
     * throw even on the main thread. pageNum is passed as the page size and the search starts from
     * the first page.
     */
    public static PoiResult searchPoi(String city, String keyword, int pageNum) {
        PoiResult poiResult = null;
        if (TextUtils.isEmpty(city) || TextUtils.isEmpty(keyword)) {
            return null;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            PoiSearchHelper.PoiQueryBuilder query = new PoiSearchHelper.PoiQueryBuilder(keyword, "", city);
            query.setExtensions("all");
            query.setPageSize(pageNum);
            query.resetToFirstPage();
            PoiSearchHelper poiSearcher = new PoiSearchHelper(AMapAppGlobal.getApplication(), query);
            try {
                poiResult = poiSearcher.poiSearch.searchPOI();
            } catch (AMapException e) {
                e.printStackTrace();
            }
            return poiResult;
        }
        throw new RuntimeException("location thread error");
    }

    /**
     * Takes longitude first and swaps it into LatLonPoint's latitude-first order; same thread rule
     * and null-on-error result as getAddressForPoint, but requesting all extensions.
     */
    public final RegeocodeAddress getAddress(double longitude, double latitude) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            ReverseGeocodeQuery regeocodeRequest = new ReverseGeocodeQuery(new LatLonPoint(latitude, longitude), "autonavi");
            regeocodeRequest.regeocodeQuery.setExtensions("all");
            RegeocodeAddress regeocodeAddress = null;
            try {
                regeocodeAddress = this.geocodeSearch.getFromLocation(regeocodeRequest.regeocodeQuery);
            } catch (AMapException e) {
                e.printStackTrace();
            }
            return regeocodeAddress;
        }
        throw new RuntimeException("location thread error");
    }

    /**
     * Queues the task until the location thread's handler exists, otherwise posts it right away;
     * both paths hold the pendingTasks lock that onLooperPrepared uses for its flush.
     */
    private void postTask(Runnable runnable) {
        synchronized (this.pendingTasks) {
            if (this.mainHandler == null) {
                this.pendingTasks.add(runnable);
            } else {
                this.mainHandler.post(runnable);
            }
        }
    }
}
