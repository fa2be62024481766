/*
 * Draws a driving route on an AMap map, with the line coloured by traffic, adds start and end
 * markers, and moves the camera to fit them. drawRoute joins the traffic segments of every step,
 * and buildTrafficOptions turns them into one textured polyline. The added polyline is kept in
 * polylines so that zoomToRoute can frame its points and clear can remove it. showMarkers creates
 * or re-shows the two markers, and clear removes them so the next showMarkers builds new ones.
 * zoomToRoute only has points to frame after drawRoute has added a polyline.
 */
package unnamed;

import android.graphics.Bitmap;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Polyline;
import com.amap.api.maps.model.PolylineOptions;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.TMC;
import com.autonavi.minimap.common.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class RouteOverlay {
    protected AMap map;
    private DrivePath drivePath;
    protected LatLng startPoint;
    protected LatLng endPoint;
    /**
     * Optional custom marker icons; when null, showMarkers falls back to the bundled origin and
     * destination drawables decoded through BitmapUtils.decodeScaled.
     */
    private Bitmap startIcon;
    private Bitmap endIcon;
    /**
     * Built by buildTrafficOptions and read by drawRoute; it stays null until a route with at
     * least one traffic segment has been built.
     */
    private PolylineOptions routeOptions;
    /**
     * Holds each polyline drawRoute adds; zoomToRoute reads it for bounds and clear reads it for
     * removal.
     */
    protected List<Polyline> polylines = new ArrayList();
    private Marker startMarker;
    private Marker endMarker;

    public RouteOverlay(AMap map, DrivePath drivePath, LatLng startPoint, LatLng endPoint) {
        this.map = map;
        this.drivePath = drivePath;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
    }

    public RouteOverlay(AMap map, DrivePath drivePath, LatLng startPoint, LatLng endPoint, Bitmap startIcon, Bitmap endIcon) {
        this.map = map;
        this.drivePath = drivePath;
        this.startPoint = startPoint;
        this.endPoint = endPoint;
        this.startIcon = startIcon;
        this.endIcon = endIcon;
    }

    /**
     * Polylines are removed from the map, while each marker is hidden, removed, destroyed and
     * nulled so that showMarkers will create a fresh one.
     */
    public final void clear() {
        if (this.polylines != null) {
            Iterator polylineIterator = this.polylines.iterator();

            while(polylineIterator.hasNext()) {
                Polyline polyline = (Polyline)polylineIterator.next();
                polyline.remove();
            }
        }

        if (this.startMarker != null) {
            this.startMarker.setVisible(false);
            this.startMarker.remove();
            this.startMarker.destroy();
            this.startMarker = null;
        }

        if (this.endMarker != null) {
            this.endMarker.setVisible(false);
            this.endMarker.remove();
            this.endMarker.destroy();
            this.endMarker = null;
        }

    }

    /**
     * A marker is reused when it exists and has not been removed, and is only made visible again
     * if hidden; otherwise a new centre-anchored marker is added at the point. Both markers get
     * the title "startEndPoint". A null start or end point skips that marker.
     */
    public final void showMarkers() {
        LatLng position;
        Marker addedEndMarker;
        if (this.startPoint != null) {
            if (this.startMarker != null && !this.startMarker.isRemoved()) {
                if (!this.startMarker.isVisible()) {
                    this.startMarker.setVisible(true);
                }
            } else {
                position = this.startPoint;
                MarkerOptions startOptions = new MarkerOptions();
                if (this.startIcon != null) {
                    startOptions.icon(BitmapDescriptorFactory.fromBitmap(this.startIcon));
                } else {
                    startOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeScaled(R.drawable.map_icon_origin, 30, 40)));
                }

                startOptions.anchor(0.5F, 0.5F);
                startOptions.position(position);
                Marker addedStartMarker = this.map.addMarker(startOptions);
                addedStartMarker.setTitle("startEndPoint");
                this.startMarker = addedStartMarker;
            }
        }

        if (this.endPoint != null) {
            if (this.endMarker != null && !this.endMarker.isRemoved()) {
                if (!this.endMarker.isVisible()) {
                    this.endMarker.setVisible(true);
                }
            } else {
                position = this.endPoint;
                MarkerOptions endOptions = new MarkerOptions();
                if (this.endIcon != null) {
                    endOptions.icon(BitmapDescriptorFactory.fromBitmap(this.endIcon));
                } else {
                    endOptions.icon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeScaled(R.drawable.map_icon_destination, 30, 40)));
                }

                endOptions.anchor(0.5F, 0.5F);
                endOptions.position(position);
                addedEndMarker = this.map.addMarker(endOptions);
                addedEndMarker.setTitle("startEndPoint");
                this.endMarker = addedEndMarker;
            }
        }

    }

    /**
     * Frames the points of every drawn polyline with the given pixel padding. startPoint must be
     * set, although it is not itself added to the bounds. Errors from building the bounds or
     * animating the camera are caught and printed.
     */
    public final void zoomToRoute(int left, int top, int right, int bottom) {
        if (this.startPoint != null && this.map != null) {
            try {
                LatLngBounds.Builder builder = LatLngBounds.builder();
                if (this.polylines != null) {
                    Iterator polylineIterator = this.polylines.iterator();

                    while(polylineIterator.hasNext()) {
                        Polyline polyline = (Polyline)polylineIterator.next();
                        List points = polyline.getPoints();
                        Iterator pointIterator = points.iterator();

                        while(pointIterator.hasNext()) {
                            LatLng point = (LatLng)pointIterator.next();
                            builder.include(point);
                        }
                    }
                }

                LatLngBounds bounds = builder.build();
                // newLatLngBoundsRect takes padding as left, right, top, bottom, so the arguments
                // are reordered from this method's left, top, right, bottom.
                this.map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Frames only the two end points and ignores the route's shape; it does nothing unless both
     * points and the map are set.
     */
    public final void zoomToStartEnd(int left, int top, int right, int bottom) {
        if (this.startPoint != null && this.endPoint != null && this.map != null) {
            try {
                LatLngBounds.Builder builder = LatLngBounds.builder();
                builder.include(this.startPoint);
                builder.include(this.endPoint);
                LatLngBounds bounds = builder.build();
                this.map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(bounds, left, right, top, bottom));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Traffic segments of all steps are joined in step order so the line runs from start to end;
     * any failure, including one from the map, is caught and printed. Each call adds one more
     * polyline to the list.
     */
    public final void drawRoute() {
        try {
            if (this.map != null && this.drivePath != null) {
                List<TMC> tmcs = new ArrayList<>();
                List steps = this.drivePath.getSteps();
                Iterator stepIterator = steps.iterator();

                while(stepIterator.hasNext()) {
                    DriveStep step = (DriveStep)stepIterator.next();
                    tmcs.addAll(step.getTMCs());
                }

                this.buildTrafficOptions(tmcs);
                Polyline polyline;
                if (this.routeOptions != null) {
                    polyline = this.map.addPolyline(this.routeOptions);
                    if (polyline != null) {
                        this.polylines.add(polyline);
                    }
                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * The line starts with the first point of the first segment, then adds every point of each
     * segment tagged with that segment's texture index. Example: segments of 3 and 2 points with
     * levels 0 and 2 give 6 points and indexes [0,0,0,2,2], one index per gap between consecutive
     * points. Nothing is built when tmcs is empty.
     */
    private void buildTrafficOptions(List<TMC> tmcs) {
        if (this.map != null && tmcs.size() > 0) {
            this.routeOptions = new PolylineOptions();
            this.routeOptions.width(60.0F);
            List<Integer> textureIndexes = new ArrayList<>();
            this.routeOptions.add(toLatLng(tmcs.get(0).getPolyline().get(0)));

            // Each traffic status selects one entry of the texture list built below
            int level;
            // The four status strings tested give levels 0 to 3 in the order tested, and any other
            // status gets 4; a null status throws from equals.
            for(int i = 0; i < tmcs.size(); ++i) {
                TMC tmc = tmcs.get(i);
                int slowerLevel;
                String status = tmc.getStatus();
                if (status.equals("畅通")) {
                    level = 0;
                } else {
                    if (status.equals("缓行")) {
                        slowerLevel = 1;
                    } else if (status.equals("拥堵")) {
                        slowerLevel = 2;
                    } else if (status.equals("严重拥堵")) {
                        slowerLevel = 3;
                    } else {
                        slowerLevel = 4;
                    }

                    level = slowerLevel;
                }

                List<LatLonPoint> points = tmc.getPolyline();

                for(int j = 0; j < points.size(); ++j) {
                    LatLonPoint point = points.get(j);
                    this.routeOptions.add(toLatLng(point));
                    textureIndexes.add(level);
                }
            }

            // Levels 0 to 4 pick these textures by position, so adding or reordering entries
            // changes the colour of every segment.
            ArrayList<BitmapDescriptor> textures = new ArrayList<>();
            textures.add(BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_lbs_custtexture_green));
            textures.add(BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_lbs_custtexture_slow));
            textures.add(BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_lbs_custtexture_bad));
            textures.add(BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_lbs_custtexture_grayred));
            textures.add(BitmapDescriptorFactory.fromResource(R.drawable.amap_navi_lbs_custtexture));
            this.routeOptions.setUseTexture(true);
            this.routeOptions.setCustomTextureList(textures);
            this.routeOptions.setCustomTextureIndex(textureIndexes);
        }
    }

    /**
     * Converts a route-search point into the map SDK's LatLng, keeping latitude and longitude.
     */
    private static LatLng toLatLng(LatLonPoint point) {
        return new LatLng(point.getLatitude(), point.getLongitude());
    }
}
