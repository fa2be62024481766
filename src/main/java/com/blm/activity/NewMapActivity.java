package com.blm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.common.utils.Logs;

import java.lang.ref.WeakReference;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityCallback;
import unnamed.AppConfigHolder;
import unnamed.CurrentActivityHolder;
import unnamed.IntentData;
import unnamed.LocationCircleOverlay;
import unnamed.MapStyleApplier;
import unnamed.ModuleManager;
import unnamed.PendingOverlayTask;
import unnamed.RouteOverlay;
import unnamed.RouteSearchHelper;

/**
 * The main map page: hands its lifecycle to the VApps, takes the intents of the app's scheme, shows the map (an SCTX
 * navigation view) with the location marker and the start/end points JS asks for.
 */
public class NewMapActivity extends Activity implements ActivityCallback {
    private static final int REQUEST_PERMISSIONS = 1;
    /** The data of the last intent handled. */
    public IntentData intentData;
    public MapStyleApplier mapStyleApplier;
    /** The location marker and its accuracy circles (AjxMapModule.setLocationMarker). */
    public LocationCircleOverlay locationCircleOverlay;
    /** The start/end points JS drew (AjxMapModule.drawRoutePoints). */
    public final List<PendingOverlayTask> pendingOverlayTasks = new CopyOnWriteArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivityHolder.currentActivity = new WeakReference<Activity>(this);
        ModuleManager.getInstance().dispatchActivityCreate(this);
        mapStyleApplier = new MapStyleApplier(this);
        setContentView(mapStyleApplier.naviView);
        AppConfigHolder.getInstance().appConfig.mapConfig = mapStyleApplier.naviView.options;
        locationCircleOverlay = new LocationCircleOverlay(this, mapStyleApplier.naviView.getMap());
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ModuleManager.getInstance().dispatchActivityCreateWithPermission();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS);
        }
        handleIntent(getIntent());
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ModuleManager.getInstance().dispatchActivityCreateWithPermission();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleManager.getInstance().dispatchActivityResume();
    }

    @Override
    protected void onDestroy() {
        locationCircleOverlay.reset();
        locationCircleOverlay.iconHelper.unregister();
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        CurrentActivityHolder.deliverIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        intentData = new IntentData(intent);
        Logs.i("NewMapActivity", "handleIntent " + intentData);
    }

    @Override
    public MapStyleApplier getMapStyleApplier() {
        return mapStyleApplier;
    }

    /** Marks the task's start and end on the map (its own when null) and fits them into view; draws the route when asked. */
    public void addPendingOverlayTask(PendingOverlayTask task, AMap map) {
        AMap target = map != null ? map : mapStyleApplier.naviView.getMap();
        pendingOverlayTasks.add(task);
        task.overlayItem = new RouteOverlay(target, null, task.startPoint, task.endPoint, task.startIcon, task.endIcon);
        task.overlayItem.showMarkers();
        task.overlayItem.zoomToStartEnd(task.iconWidth, task.iconHeight, task.offsetX, task.offsetY);
        if (task.visible) {
            task.renderedItem = new RouteLine(this, target, task);
        }
    }

    /** The driving route between a task's start and end: searched, then drawn over the map and fitted into view. */
    public static final class RouteLine implements RouteSearch.OnRouteSearchListener {
        private final AMap map;
        private final PendingOverlayTask task;
        public RouteOverlay overlay;

        RouteLine(Context context, AMap map, PendingOverlayTask task) {
            this.map = map;
            this.task = task;
            RouteSearchHelper search = new RouteSearchHelper(context);
            search.routeSearch.setRouteSearchListener(this);
            search.routeSearch.calculateDriveRouteAsyn(new RouteSearchHelper.DriveRouteQueryBuilder(new RouteSearch.FromAndTo(
                    new LatLonPoint(task.startPoint.latitude, task.startPoint.longitude),
                    new LatLonPoint(task.endPoint.latitude, task.endPoint.longitude)), null).driveQuery);
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int code) {
            if (code == 1000 && result != null && result.getPaths() != null && !result.getPaths().isEmpty()) {
                overlay = new RouteOverlay(map, result.getPaths().get(0), task.startPoint, task.endPoint);
                overlay.drawRoute();
                overlay.zoomToRoute(task.iconWidth, task.iconHeight, task.offsetX, task.offsetY);
            }
        }

        @Override
        public void onBusRouteSearched(BusRouteResult result, int code) {
        }

        @Override
        public void onRideRouteSearched(RideRouteResult result, int code) {
        }

        @Override
        public void onWalkRouteSearched(WalkRouteResult result, int code) {
        }
    }
}
