/*
 * While started, each providers-changed broadcast cancels any pending timeout and, if the GPS
 * provider is now off, schedules timeoutTask on the main-thread handler. When the timeout runs it
 * reads the network provider's last fix and passes it on if both that fix and a listener exist.
 * start and stop are guarded by running, so the receiver is registered at most once. stop also
 * drops the listener, so one must be set again after a restart.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

/**
 * The backup locator beside the Amap client: while running it watches the location providers; when the gps is switched
 * off it waits out a timeout and then hands the network provider's last fix to its listener.
 */
public final class LocationFallback {
    /**
     * A new broadcast within these ten seconds restarts the wait, because onReceive removes the
     * pending task first.
     */
    static final long TIMEOUT_MS = 10000L;
    public boolean running;
    public final Context context;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LocationListener listener;
    public Location pendingLocation;
    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            handler.removeCallbacks(timeoutTask);
            if (!locationManager().isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                handler.postDelayed(timeoutTask, TIMEOUT_MS);
            }
        }
    };
    public final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            try {
                // Without location permission this yields no fix rather than a crash, and nothing
                // is delivered.
                pendingLocation = locationManager().getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            } catch (SecurityException e) {
                pendingLocation = null;
            }
            if (pendingLocation != null && listener != null) {
                listener.onLocationChanged(pendingLocation);
            }
        }
    };

    public LocationFallback(Context context) {
        this.context = context;
    }

    /** The fallback's switch in the location config: {"enable":1}. */
    public static boolean isEnabled(JSONObject config) {
        return config.optInt("enable", 0) == 1;
    }

    LocationManager locationManager() {
        return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void start() {
        if (!running) {
            running = true;
            context.registerReceiver(receiver, new IntentFilter(LocationManager.PROVIDERS_CHANGED_ACTION));
        }
    }

    public void stop() {
        if (running) {
            running = false;
            context.unregisterReceiver(receiver);
            handler.removeCallbacks(timeoutTask);
            listener = null;
            pendingLocation = null;
        }
    }
}
