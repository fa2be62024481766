package com.blm.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.PowerManager;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.amap.api.maps.AMap;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.autonavi.common.Callback;
import com.autonavi.common.utils.Logs;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.valdevia.ajx3.assistant.AjxAssistantMenu;
import com.valdevia.pages.fragmentcontainer.page.AbstractBasePage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import unnamed.ActivityCallback;
import unnamed.Ajx3BundleDataManager;
import unnamed.AjxBroadcastHub;
import unnamed.AppConfigHolder;
import unnamed.AppEnvironment;
import unnamed.AppEnvironment2;
import unnamed.AssistantMenuHolder;
import unnamed.BaseMapActivity;
import unnamed.CurrentActivityHolder;
import unnamed.CurrentPageHolder;
import unnamed.DefaultSchemeHandler;
import unnamed.FeatureFlags;
import unnamed.HttpClient;
import unnamed.IntentData;
import unnamed.LocationCircleOverlay;
import unnamed.LocationService;
import unnamed.MapStyleApplier;
import unnamed.ModuleManager;
import unnamed.Page;
import unnamed.PageDialogManager;
import unnamed.PageLifecycleDispatcher;
import unnamed.PageRouter;
import unnamed.PatchRequestCallback;
import unnamed.PendingOverlayTask;
import unnamed.PermissionHelper;
import unnamed.RouteOverlay;
import unnamed.RouteSchemeHandler;
import unnamed.RouteSearchHelper;
import unnamed.SecureSchemeHandler;
import unnamed.SplashHost;
import unnamed.SplashPresenter;
import unnamed.TinkerPatchHelper;
import unnamed.TinkerPatchUpdater;
import unnamed.UpdateManager;

/**
 * The main map page: hands its lifecycle to the VApps, takes the intents of the app's scheme (its scheme handlers),
 * shows the map (an SCTX navigation view) with the location marker and the start/end points JS asks for, and hosts
 * the app's page stack (its PageRouter) over the map, whose top page gets the back key, activity results and
 * configuration changes. It asks the system to let the app ignore battery optimisations for a page's script, and
 * starts the updates: the AJX bundle check, the app's update check and the hot patch query.
 * Over the pages it shows the order navigation's panels (BaseMapActivity): 0 the bottom bar, 1 the top bar, 2 the
 * settings, 3 a spare one; an AJX scheme intent goes to the pages through the RouteSchemeHandler (AjxBroadcastHub's).
 * At its start it shows the cached splash ad (SplashPresenter) in a full-screen frame over everything, before any page
 * is open, so that a tap on the ad opens its page on this activity's page router.
 */
public class NewMapActivity extends FragmentActivity implements ActivityCallback, BaseMapActivity, SplashHost {
    /**
     * Indexed like panels: 0 and 2 sit at the bottom, 1 and 3 at the top. An index outside 0–3
     * throws ArrayIndexOutOfBoundsException in the panel methods.
     */
    private static final int[] PANEL_GRAVITY = {Gravity.BOTTOM, Gravity.TOP, Gravity.BOTTOM, Gravity.TOP};
    private static final int REQUEST_PERMISSIONS = 1;
    /** The request code of the battery optimisation exemption (AjxNativeBridge). */
    public static final int REQUEST_IGNORE_BATTERY = 10086;
    /** The data of the last intent handled. */
    public IntentData intentData;
    /** The router of the pages stacked in this activity's content. */
    public PageRouter pageRouter;
    /** A plain cover under the pages, over the map (the debug pages use it). */
    public View maskView;
    /** The script's function that gets the answer to the battery exemption request. */
    public JsFunctionCallback batteryCallback;
    private SecureSchemeHandler secureSchemeHandler;
    private DefaultSchemeHandler defaultSchemeHandler;
    public MapStyleApplier mapStyleApplier;
    /** The location marker and its accuracy circles (AjxMapModule.setLocationMarker). */
    public LocationCircleOverlay locationCircleOverlay;
    /** The start/end points JS drew (AjxMapModule.drawRoutePoints). */
    public final List<PendingOverlayTask> pendingOverlayTasks = new CopyOnWriteArrayList<>();
    /** The map's container, which an order's navigation pads (DriverOrderNavigator). */
    public RelativeLayout mapContainer;
    public FrameLayout panelLayer;
    public final View[] panels = new View[4];
    /** The splash's frame over the rest while it shows; null once it closed. */
    public FrameLayout splashLayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        CurrentActivityHolder.currentActivity = new WeakReference<Activity>(this);
        mapStyleApplier = new MapStyleApplier(this);
        // Children of root stack in the order added: map, pages, panels and, last, the splash on
        // top. maskView goes inside the navi view, so it covers the map but stays under the pages.
        RelativeLayout root = new RelativeLayout(this);
        mapContainer = new RelativeLayout(this);
        mapContainer.addView(mapStyleApplier.naviView, -1, -1);
        root.addView(mapContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        setContentView(root);
        AppConfigHolder.getInstance().appConfig.mapConfig = mapStyleApplier.naviView.options;
        locationCircleOverlay = new LocationCircleOverlay(this, mapStyleApplier.naviView.getMap());
        LocationService.getInstance().overlays.add(locationCircleOverlay);
        maskView = new View(this);
        maskView.setBackgroundColor(Color.WHITE);
        maskView.setVisibility(View.GONE);
        mapStyleApplier.naviView.addView(maskView);
        FrameLayout pages = new FrameLayout(this);
        root.addView(pages, -1, -1);
        panelLayer = new FrameLayout(this);
        root.addView(panelLayer, -1, -1);
        Ajx.getInstance().addMessageReceiver(AjxBroadcastHub.getInstance().routeHandler);
        // The AJX assistant menu exists only in debuggable builds.
        if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            AssistantMenuHolder.menu = new AjxAssistantMenu(this);
        }
        secureSchemeHandler = new SecureSchemeHandler(this);
        defaultSchemeHandler = new DefaultSchemeHandler(this);
        pageRouter = new PageRouter(this, pages);
        CurrentPageHolder.currentPage = new WeakReference<>(pageRouter);
        // These holders point at this router, and onDestroy clears them only while they still do.
        AppEnvironment2.getInstance().config = pageRouter;
        ModuleManager.getInstance().dispatchActivityCreate(this);
        // Location starts only with fine location permission. Without it, the request's answer
        // starts it in onRequestPermissionsResult; after a refusal, location, sensors and
        // dispatchActivityCreateWithPermission never run.
        if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            ModuleManager.getInstance().dispatchActivityCreateWithPermission();
            LocationService.getInstance().start();
            LocationService.getInstance().startSensors();
        } else {
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSIONS);
        }
        // Must come after the scheme handlers are created, since handleIntent uses them.
        handleIntent(getIntent());
        Ajx3BundleDataManager.getInstance().checkUpgrade();
        new UpdateManager(this).checkOnStart();
        queryPatch();
        splashLayer = new FrameLayout(this);
        root.addView(splashLayer, -1, -1);
        new SplashPresenter(this, getSupportFragmentManager(), splashLayer, this, new Callback<Boolean>() {
            // told when a video splash starts; the activity has nothing to change for it
            @Override public void callback(Boolean videoShown) { }
            @Override public void error(Throwable throwable, boolean callbackOnMain) { }
        }).show();
    }

    @Override
    public void onSplashClosed(int closeType) {
        Logs.i("NewMapActivity", "splash closed " + closeType);
        ((ViewGroup) splashLayer.getParent()).removeView(splashLayer);
        splashLayer = null;
    }

    /** Asks the backend for a hot patch of this version; PatchRequestCallback downloads it and hands it to Tinker. */
    private void queryPatch() {
        Map<String, Object> params = new HashMap<>();
        params.put("appVersion", AppEnvironment.getAppVersionName());
        params.put("patchVersion", TinkerPatchHelper.getVersion());
        new HttpClient(this).post(FeatureFlags.getApiHost() + "/api/v1/common/app/patch", params, new ArrayList<String>(), false,
                new PatchRequestCallback(TinkerPatchUpdater.getInstance(this)));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Every request's result goes to PermissionHelper first. grantResults is empty when the
        // request was cancelled, hence the length check before reading it.
        PermissionHelper.onRequestPermissionsResult(requestCode, grantResults);
        if (requestCode == REQUEST_PERMISSIONS && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            ModuleManager.getInstance().dispatchActivityCreateWithPermission();
            LocationService.getInstance().start();
            LocationService.getInstance().startSensors();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleManager.getInstance().dispatchActivityResume();
        pageRouter.pageStack.onResume();
        PageLifecycleDispatcher.resumeAllPages();
    }

    @Override
    protected void onPause() {
        pageRouter.pageStack.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Undoes onCreate's registrations: the message receiver, location and sensors, and the
        // overlay, which leaves LocationService before it is reset.
        Ajx.getInstance().removeMessageReceiver(AjxBroadcastHub.getInstance().routeHandler);
        LocationService.getInstance().stopSensors();
        LocationService.getInstance().stop();
        LocationService.getInstance().overlays.remove(locationCircleOverlay);
        locationCircleOverlay.reset();
        locationCircleOverlay.iconHelper.unregister();
        pageRouter.pageStack.onDestroy();
        // Another instance may have replaced the holders already, so only this router's own
        // entries are cleared.
        if (CurrentPageHolder.getCurrentPage() == pageRouter) {
            CurrentPageHolder.currentPage = null;
            AppEnvironment2.getInstance().config = null;
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        Page top = PageDialogManager.getCurrentPage();
        // The top page takes the back key when its onBackPressed returns true. With no page,
        // another kind of page or false, the activity's default back runs.
        if (!(top instanceof AbstractBasePage && ((AbstractBasePage) top).onBackPressed())) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The exemption answer goes only to the script, read from PowerManager rather than
        // resultCode, and the callback is dropped so it fires once. With no callback waiting, this
        // request code falls through to the top page.
        if (requestCode == REQUEST_IGNORE_BATTERY && batteryCallback != null) {
            batteryCallback.callback(isBatteryOptimizationIgnored(this));
            batteryCallback = null;
            return;
        }
        Page top = PageDialogManager.getCurrentPage();
        if (top instanceof AbstractBasePage) {
            ((AbstractBasePage) top).onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        PageDialogManager.dispatchConfigurationChanged(newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // getIntent then returns this latest intent rather than the one the activity started with.
        setIntent(intent);
        CurrentActivityHolder.deliverIntent(intent);
    }

    @Override
    public void handleIntent(Intent intent) {
        intentData = new IntentData(intent);
        Logs.i("NewMapActivity", "handleIntent " + intentData);
        RouteSchemeHandler routeHandler = AjxBroadcastHub.getInstance().routeHandler;
        // Only an intent whose data host is "_for_ajx_scheme" goes to the pages. Until the route
        // handler is ready it waits, and a newer one replaces a waiting one. Intents without data
        // skip this branch.
        if (intent.getData() != null && "_for_ajx_scheme".equals(intent.getData().getHost())) {
            if (routeHandler.ready) {
                RouteSchemeHandler.dispatchAppScheme(intent);
            } else {
                routeHandler.pendingIntent = intent;
            }
        } else if (SecureSchemeHandler.matchesScheme(intent)) {
            // The secure scheme is checked before the default one; an intent matching none is only
            // kept in intentData.
            secureSchemeHandler.handleIntent(intent);
        } else if (DefaultSchemeHandler.matchesScheme(intent)) {
            defaultSchemeHandler.handleIntent(intent);
        }
    }

    @Override
    public void showPanel(int i, View view) {
        // Replaces whatever sits at index i, and a null view just clears it. Panels are full width
        // and as tall as their content.
        removePanel(i);
        panels[i] = view;
        if (view != null) {
            panelLayer.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, PANEL_GRAVITY[i]));
        }
    }

    @Override
    public void removePanel(int i) {
        if (panels[i] != null) {
            panelLayer.removeView(panels[i]);
            panels[i] = null;
        }
    }

    @Override
    public void hidePanel(int i) {
        // Only hides: the view stays in panels and in the layer until showPanel or removePanel
        // takes it out.
        if (panels[i] != null) {
            panels[i].setVisibility(View.GONE);
        }
    }

    /** The settings panel's state: 2 closes it. */
    @Override
    public void setState(int state) {
        if (state == 2) {
            removePanel(2);
        }
    }

    /** BaseMapActivity's title, refresh and dismiss: nothing calls them. */
    @Override
    public void onTitleChanged(String str) {
    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDismiss() {
    }

    /** Whether the system lets the app run without battery optimisations. */
    public static boolean isBatteryOptimizationIgnored(Activity activity) {
        PowerManager power = (PowerManager) activity.getSystemService(POWER_SERVICE);
        // isIgnoringBatteryOptimizations exists from API 23; no PowerManager counts as not exempt.
        return power != null && power.isIgnoringBatteryOptimizations(activity.getPackageName());
    }

    @Override
    public MapStyleApplier getMapStyleApplier() {
        return mapStyleApplier;
    }

    /** Marks the task's start and end on the map (its own when null) and fits them into view; draws the route when asked. */
    public void addPendingOverlayTask(PendingOverlayTask task, AMap map) {
        // A null map means this activity's navi map.
        AMap target = map != null ? map : mapStyleApplier.naviView.getMap();
        pendingOverlayTasks.add(task);
        // Markers and the start/end fit come at once; with visible set, the route search runs and
        // its result refits the view to the route.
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
            // Asynchronous: the answer arrives in onDriveRouteSearched, on the listener set just
            // above.
            search.routeSearch.calculateDriveRouteAsyn(new RouteSearchHelper.DriveRouteQueryBuilder(new RouteSearch.FromAndTo(
                    new LatLonPoint(task.startPoint.latitude, task.startPoint.longitude),
                    new LatLonPoint(task.endPoint.latitude, task.endPoint.longitude)), null).driveQuery);
        }

        @Override
        public void onDriveRouteSearched(DriveRouteResult result, int code) {
            // 1000 is the AMap search success code, and only the first path is drawn. Any other
            // answer draws nothing and leaves the start/end markers.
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
