/*
 * Feeds satellite status into LocationDataCollector.satelliteInfo while the collector is enabled.
 * On API 24 and later a GnssStatus callback posts each satellite update as message 1 carrying the
 * GnssStatus. Below API 24 a GpsStatus listener posts message 2, and the handler then reads the
 * current GpsStatus from LocationManager. All parsing runs on the handler's looper, not on the
 * callback thread. The constructor builds only the listener type that matches the running API
 * level, and start() and stop() register and unregister that same one.
 */
package unnamed;

import android.content.Context;
import android.location.GnssStatus;
import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class LocationStatusMonitor {
    LocationManager locationManager;
    private GpsStatus.Listener gpsListener;
    private GnssStatus.Callback gnssCallback;
    Handler handler;

    public LocationStatusMonitor(Context context, Looper looper) {
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A null looper falls back to the main looper, so without one, satellite parsing runs on
        // the UI thread.
        this.handler = new Handler(looper == null ? Looper.getMainLooper() : looper) {
            @Override
            public final void handleMessage(Message message) {
                // Message 1 takes the GNSS branch only on API 24+. Message 2 polls the legacy
                // GpsStatus, and any other code is ignored.
                if (message.what != 1 || Build.VERSION.SDK_INT < 24) {
                    if (message.what == 2) {
                        try {
                            // Passing null makes LocationManager return a new GpsStatus. A
                            // SecurityException, such as missing location permission, is swallowed
                            // and leaves satelliteInfo unchanged.
                            GpsStatus gpsStatusInstance = locationManager.getGpsStatus(null);
                            if (gpsStatusInstance != null && LocationDataCollector.getInstance().enabled) {
                                LocationDataCollector.satelliteInfo = LocationEngine.getInstance().satelliteParser.parse(gpsStatusInstance);
                            }
                        } catch (SecurityException e) {
                        }
                        return;
                    }
                    return;
                }
                // obj is the GnssStatus that onSatelliteStatusChanged attached to the message.
                final GnssStatus gnssStatusInstance = (GnssStatus) message.obj;
                if (gnssStatusInstance != null && LocationDataCollector.getInstance().enabled && Build.VERSION.SDK_INT >= 24 && gnssStatusInstance != null) {
                    LocationDataCollector.satelliteInfo = LocationEngine.getInstance().satelliteParser.parse(gnssStatusInstance);
                }
            }
        };
        // Only one of gnssCallback and gpsListener is created, and the other stays null. This
        // works because start() and stop() branch on the same API check.
        if (Build.VERSION.SDK_INT >= 24) {
            this.gnssCallback = new GnssStatus.Callback() {
                public final void onStarted() {
                }

                public final void onFirstFix(int i) {
                }

                public final void onSatelliteStatusChanged(GnssStatus gnssStatus) {
                    // Hands the status to the handler so parsing leaves the location callback
                    // thread.
                    handler.obtainMessage(1, gnssStatus).sendToTarget();
                }

                public final void onStopped() {
                }
            };
        } else {
            this.gpsListener = new GpsStatus.Listener() {
               public final void onGpsStatusChanged(int i) {
                   switch (i) {
                       case 4:
                           // Legacy event code 4 carries no payload. The handler fetches the
                           // status itself when it handles message 2.
                           handler.obtainMessage(2).sendToTarget();
                           return;
                       default:
                           return;
                   }
               }
            };
        }
    }

    /**
     * Every exception, including a missing-permission SecurityException, is swallowed, so a failed
     * registration is silent.
     */
    public final synchronized void start() {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                this.locationManager.registerGnssStatusCallback(this.gnssCallback);
            } else {
                this.locationManager.addGpsStatusListener(this.gpsListener);
            }
        } catch (SecurityException e) {
        } catch (Exception e2) {
        }
    }

    /**
     * Mirrors start(): it removes the listener built for this API level and ignores any failure.
     */
    public final synchronized void stop() {
        try {
            if (Build.VERSION.SDK_INT >= 24) {
                this.locationManager.unregisterGnssStatusCallback(this.gnssCallback);
            } else {
                this.locationManager.removeGpsStatusListener(this.gpsListener);
            }
        } catch (Exception e) {
        }
    }
}
