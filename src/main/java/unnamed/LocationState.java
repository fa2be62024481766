package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;

/** The system's own GPS beside the Amap client: its fixes go to LocationService's listener, its satellite status gives the count of satellites used. */
public final class LocationState {
    private static final LocationState instance = new LocationState();
    private static int satelliteCount;
    /** True while the system GPS is tracked; LocationService then forwards its Amap fixes to the navigation. */
    public boolean active;
    public Location lastLocation;
    private LocationListener listener;
    private final GnssStatus.Callback gnssCallback = new GnssStatus.Callback() {
        @Override
        public void onSatelliteStatusChanged(GnssStatus status) {
            satelliteCount = LocationEngine.getInstance().satelliteParser.parse(status);
        }
    };

    public static LocationState getInstance() {
        return instance;
    }

    /** The satellites used in the last fix. */
    public static int getSatelliteCount() {
        return satelliteCount;
    }

    public static int getGpsNum() {
        return getSatelliteCount();
    }

    public synchronized void start(Context context, LocationListener locationListener) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000L, 0f, locationListener, Looper.getMainLooper());
            manager.registerGnssStatusCallback(gnssCallback, null);
            listener = locationListener;
            active = true;
        } catch (SecurityException | IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    public synchronized void stop(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (listener != null) {
            manager.removeUpdates(listener);
            listener = null;
        }
        manager.unregisterGnssStatusCallback(gnssCallback);
        active = false;
    }
}
