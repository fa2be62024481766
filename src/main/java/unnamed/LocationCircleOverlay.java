/*
 * Keeps a marker and two circles on the map centred on the latest location fix, and can pulse a
 * circle's radius from a timer task. onLocationChanged moves whichever of the marker and circles
 * already exist. reset cancels the task and timer, removes both circles and clears their options
 * so they must be rebuilt. RadiusAnimTask reads and rewrites the outer lastUpdateTime, which acts
 * as the shared clock for the pulse.
 */
package unnamed;

import android.content.Context;
import android.location.Location;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.Circle;
import com.amap.api.maps.model.CircleOptions;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.Timer;
import java.util.TimerTask;

public final class LocationCircleOverlay implements LocationOverlay {
    public AMap map;
    public Marker marker;
    public Circle innerCircle;
    public Circle outerCircle;
    public CircleOptions innerOptions;
    public CircleOptions outerOptions;
    public CompassRotator iconHelper;
    public LatLng center;
    public float radius = 150f;
    public long lastUpdateTime;
    public TimerTask animTask;
    public Timer animTimer;
    final Interpolator interpolator = new LinearInterpolator();
    private Location lastLocation = null;
    private long lastLocationTime = -1L;

    public LocationCircleOverlay(Context context, AMap map) {
        this.map = map;
        this.iconHelper = new CompassRotator(context);
    }

    public final void reset() {
        if (this.animTask != null) {
            this.animTask.cancel();
            this.animTask = null;
        }
        // Timer cancellation is wrapped so that a failure there still lets the circles below be
        // removed.
        try {
            if (this.animTimer != null) {
                this.animTimer.cancel();
                this.animTimer = null;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        if (this.outerCircle != null) {
            this.outerCircle.remove();
            this.outerCircle = null;
        }
        if (this.innerCircle != null) {
            this.innerCircle.remove();
            this.innerCircle = null;
        }
        this.outerOptions = null;
        this.innerOptions = null;
    }

    @Override
    public final void onLocationChanged(Location loc) {
        // A null fix is ignored, and everything stays where it was.
        if (loc != null) {
            LatLng latLng = new LatLng(loc.getLatitude(), loc.getLongitude());
            if (this.marker != null) {
                this.marker.setPosition(latLng);
            }
            if (this.innerCircle != null) {
                this.innerCircle.setCenter(latLng);
            }
            if (this.outerCircle != null) {
                this.outerCircle.setCenter(latLng);
            }
        }
    }

    /**
     * Scales one circle from its radius at construction up to about three times that, restarting
     * the cycle after roughly two seconds.
     */
    public final class RadiusAnimTask extends TimerTask {
        private Circle circle;
        private long duration = 1000;
        private double baseRadius;

        public RadiusAnimTask(Circle circle) {
            this.circle = circle;
            this.baseRadius = circle.getRadius();
            if (1000 > 0) {
                this.duration = 1000;
            }
        }

        @Override
        public final void run() {
            try {
                // Elapsed time since lastUpdateTime, in units of duration. With 1000 ms, an
                // elapsed 500 ms gives 0.5, and the linear interpolator turns that into a radius
                // of 1.5 × baseRadius.
                float input = ((float) (SystemClock.uptimeMillis() - LocationCircleOverlay.this.lastUpdateTime)) / this.duration;
                this.circle.setRadius((LocationCircleOverlay.this.interpolator.getInterpolation(input) + 1.0f) * this.baseRadius);
                // Past 2.0 the shared clock restarts, so the next run drops back near baseRadius.
                if (input > 2.0f) {
                    LocationCircleOverlay.this.lastUpdateTime = SystemClock.uptimeMillis();
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }
}
