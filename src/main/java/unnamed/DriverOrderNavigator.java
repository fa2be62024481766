/*
 * Runs navigation for one driver order on top of the AMap SCTX driver route manager and the AMap
 * navigation engine, and turns their callbacks into JavaScript callbacks, listener-manager events
 * and log events. The constructor builds the route manager from the order fields inherited from
 * BaseOrderOverlay, registers the route, navigation, parallel-road and network listeners, and
 * applies the first order state. Order-state codes passed to setViewMode move navStage through
 * pickup, waiting, service and completion, and navStage drives path upload, margins and
 * parallel-road reporting. Navigation text passes a per-order de-duplication and rewrite chain
 * before it is spoken. notifyError releases everything and sets destroyed, which later callbacks
 * check.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.location.Location;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import blmpkg.com.blm.business.sctx.NaviDeclarePage;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.Poi;
import com.amap.api.navi.AMapNavi;
import com.amap.api.navi.ParallelRoadListener;
import com.amap.api.navi.enums.AMapNaviParallelRoadStatus;
import com.amap.api.navi.model.AMapCalcRouteResult;
import com.amap.api.navi.model.AMapNaviForbiddenInfo;
import com.amap.api.navi.model.AMapNaviLimitInfo;
import com.amap.api.navi.model.AMapNaviLocation;
import com.amap.api.navi.model.AMapNaviPath;
import com.amap.api.navi.model.AMapNaviRouteNotifyData;
import com.amap.api.navi.model.AMapRestrictionInfo;
import com.amap.api.navi.model.NaviInfo;
import com.amap.api.navi.model.NaviLatLng;
import com.amap.sctx.DriverRouteManager;
import com.amap.sctx.NaviPathInfo;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.amap.sctx.SCTXConfig;
import com.amap.sctx.SCTXTestConfig;
import com.amap.sctx.WayPointInfo;
import com.amap.sctx.trace.SCTXTraceLocation;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.json.JsonUtil;
import com.autonavi.minimap.ajx3.Ajx;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;
import com.autonavi.minimap.ajx3.util.PathUtils;
import com.autonavi.minimap.ajx3.widget.AjxView;
import com.autonavi.minimap.common.R;
import com.autonavi.server.aos.serverkey;
import com.valdevia.ajx3.Ajx3Page;
import com.valdevia.ajx3.views.AmapAjxView;
import com.blm.map.adapter.NightModeAdapterCheckBox;
import com.blm.map.adapter.NightModeAdapterLinearLayout;
import com.blm.map.adapter.NightModeAdapterRadioButton;
import com.blm.map.adapter.NightModeAdapterTextView;
import com.blm.map.adapter.NightModeAdapterView;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class DriverOrderNavigator extends BaseOrderOverlay {
    /**
     * Static, so every instance shares it. The shown code only ever sets it to false: on route
     * success, failure, start and cancel, from both callback objects below.
     */
    private static AtomicBoolean routeCalculating = new AtomicBoolean(false);
    /**
     * Built by parsePassengersWay from the passengersWay array and handed to the route manager in
     * the constructor and in updateOrderInfo. It is set to null when the array yields no usable
     * entries.
     */
    List<WayPointInfo> wayPoints;
    /**
     * Markers drawn for passenger via points. Before the list is replaced or cleared, each marker
     * is hidden, removed from the map and destroyed, so no stale marker stays on the map.
     */
    List<Marker> wayPointMarkers;
    /**
     * Created fresh by applyNaviPadding. onNaviBackClick and exitNaviView reuse this object to
     * zero the margins, so they rely on applyNaviPadding having run at least once.
     */
    RelativeLayout.LayoutParams containerParams;
    /**
     * Each of these JavaScript callbacks is set and cleared through its own public method, and
     * notifyError sets them all to null. The callers always check for null before invoking one.
     */
    private JsFunctionCallback orderStatusCallback;
    private JsFunctionCallback parallelRoadCallback;
    private JsFunctionCallback pathCallback;
    private JsFunctionCallback routeNotifyCallback;
    private JsFunctionCallback calcResultCallback;
    /**
     * The latest remaining route distance, cached from onNaviInfoUpdate so that unregisterCallback
     * can report it at once to a newly set callback. Setting state 55000 resets it to zero.
     */
    private float remainDistance;
    /**
     * Remaining time, paired with remainDistance. The replay in unregisterCallback only happens
     * when both values are positive.
     */
    private long remainTime;
    /**
     * JSON holding "path" and "param". When it is non-null, entering the navigation view opens
     * that page instead of firing onStartNavi.
     */
    private String naviParamJson;
    /**
     * JSON string read by applyNaviPadding for an optional "padding" object. It is the same string
     * that is passed to startNaviSession as its config.
     */
    private String pagePath;
    private View customMiddleView;
    com.autonavi.common.Callback declareCallback;
    private JsFunctionCallback naviStateCallback;
    private JsFunctionCallback routeStatusCallback;
    /**
     * The last state applied by setViewMode. A repeated state is ignored, so the side effects of
     * each state run only when the state actually changes.
     */
    private int orderState2;
    /**
     * The order-state codes whose navigation path has already been uploaded. It stays null until
     * the first upload. Entries are removed by value in putValue so that a changed route can be
     * uploaded again.
     */
    private List<Integer> uploadedOrderStates;
    /**
     * The navi view's mode, recorded by putValue. onViewModeChange compares it with 1 to decide
     * whether to rebuild the navigation views.
     */
    private int viewMode;
    /**
     * tts  播报计数器
     */
    int ttsCount;
    /**
     * Start and end points passed to setOrderProperty when the order type is 0. The constructor
     * and putValue fill them.
     */
    private Poi startPoi = null;
    private Poi endPoi = null;
    private ParallelRoadListener parallelRoadListener = null;
    /**
     * 0 until a state is applied, then 1 pickup, 2 waiting, 3 service and 4 complete. setMargins
     * picks camera fitting or route-line margins from it, parallel-road status is only reported in
     * stages 1 and 3, and putValue passes it to setOrderState.
     */
    int navStage = 0;
    /**
     * Set from JavaScript through setVisible2. When the listener manager is not enabled, guidance
     * text is spoken only while this is true. Several state changes reset it to false.
     */
    boolean playSound = false;
    boolean ready = false;
    /**
     * The raw via JSON from the last putValue call. Receiving the same string again with
     * isUploadRouteMsg set triggers a path upload.
     */
    private String lastViaParams = null;
    /**
     * Keyed by orderId. An entry means the start phrase has been handled for that order, so it is
     * not prefixed again. putValue and state 55000 remove the entry.
     */
    HashMap<String, String> startSpoken = new HashMap<>();
    /**
     * Keyed by orderId. An entry holds the departure sentence already seen, and later departure
     * sentences for that order are dropped. onExitNavi, putValue and state 55000 remove it.
     */
    HashMap<String, String> prepareSpoken = new HashMap<>();
    boolean departureSpoken = false;
    /**
     * Set when the network is lost or is absent at session start. Only while it is set does a
     * regained network trigger recalculateRoute, which clears it.
     */
    private boolean networkLost = false;
    /**
     * Set last in notifyError. Navigation callbacks check it so they do not notify JavaScript
     * after teardown.
     */
    private boolean destroyed = false;
    boolean quietMode = false;
    /**
     * True after a successful calculation. It is cleared on any state change, on error 1001 and on
     * failure, and while it is false recalculateRoute will request a new route.
     */
    public boolean routeCalculated = false;
    /**
     * Makes sure the configured TTS content is added to only one sentence for the life of this
     * instance.
     */
    boolean ttsExtended = false;
    /**
     * Set by putValue and cleared by onViewModeChange once it has rebuilt the navigation views.
     */
    private boolean viewChanging = false;
    /**
     * Tag written into the sdk_navipath_error log. It shows whether the failed upload came from
     * the first calculation or from a via change.
     */
    private String routeSource = "first_calculate_route";
    /**
     * Both methods return null, so this adapter supplies no custom view for marker info windows.
     */
    private AMap.InfoWindowAdapter infoWindowAdapter = new AMap.InfoWindowAdapter() {
        @Override
        public final View getInfoWindow(Marker marker) {
            return null;
        }

        @Override
        public final View getInfoContents(Marker marker) {
            return null;
        }
    };
    private DriverRouteManager.DriverRouteCallback driverRouteCallback = new DriverRouteManager.DriverRouteCallback() {
        int changeCount = 0;

        // Only remainingDistance and estimatedTime are forwarded, together with orderId, as a JSON
        // string to routeStatusCallback. Nothing happens when no callback is set.
        @Override
        public final void onRouteStatusChange(float distance, long time, float remainingDistance, long estimatedTime) {
            new StringBuilder("DriverRouteCallback.onRouteStatusChange\uff1adistance ").append(distance).append(" time ")
                    .append(time).append("   remainingDistance:").append(remainingDistance).append(" estimatedTime:").append(estimatedTime)
                    .append(" mOrderStatusJsFunctionCallback ").append(DriverOrderNavigator.this.orderStatusCallback);
            if (DriverOrderNavigator.this.routeStatusCallback != null) {
                JSONObject object = new JSONObject();
                try {
                    object.put("orderId", DriverOrderNavigator.this.orderId);
                    object.put("remainingDistance", remainingDistance);
                    object.put("estimatedTime", estimatedTime);
                    DriverOrderNavigator.this.routeStatusCallback.callback(object.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        // The way point's user id is sent as subOrderId next to this navigator's orderId, so
        // JavaScript can tell which passenger's point was reached.
        @Override
        public final void onArriveWayPoint(WayPointInfo info) {
            Map map = new HashMap<>();
            map.put("action", "DriverRouteCallback.onArriveWayPoint");
            map.put("lat", "" + info.getPosition().latitude);
            map.put("lon", "" + info.getPosition().longitude);
            map.put("orderId", info.getUserId());
            AtonLogger.log("sdk", "sdk_callback", map);
            HashMap<String, String> params = new HashMap<>();
            params.put("orderId", DriverOrderNavigator.this.orderId);
            params.put("subOrderId", info.getUserId());
            NaviAjxListenerManager.getInstance().notifyCommonListeners("onArrivedWayPoint", params);
        }

        // Reaching the pickup position is reported to JavaScript under the same
        // "onArriveDestination" event name as a real arrival, with null params.
        @Override
        public final void onArrivePickUpPosition() {
            Map<String, String> map = new HashMap<>();
            map.put("action", "DriverRouteCallback.onArrivePickUpPosition");
            map.put("orderId", DriverOrderNavigator.this.orderId);
            AtonLogger.log("sdk", "sdk_callback", map);
            NaviAjxListenerManager.getInstance().notifyCommonListeners("onArriveDestination", null);
        }

        // After arrival the navigation session tracker is reset, which also happens on every
        // order-state change.
        @Override
        public final void onArriveDestination() {
            Map<String, String> map = new HashMap<>();
            map.put("action", "DriverRouteCallback.onArriveDestination");
            map.put("orderId", DriverOrderNavigator.this.orderId);
            AtonLogger.log("sdk", "sdk_callback", map);
            NaviAjxListenerManager.getInstance().notifyCommonListeners("onArriveDestination", null);
            NaviSessionTracker.reset();
        }

        // Clears the shared calculating flag first, so the flag is cleared even if logging throws.
        @Override
        public final void onCalculateRouteFailure() {
            DriverOrderNavigator.routeCalculating.set(false);
            try {
                JSONObject object = new JSONObject();
                object.put("orderId", DriverOrderNavigator.this.orderId);
                AtonLogger.logEvent("sdk", "sdk_callback", object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Any non-zero code is logged with " - " in the message turned into "-".
        @Override
        public final void onError(int code, String msg) {
            if (code != 0) {
                Map<String, String> map = new HashMap<>();
                map.put("action", "DriverRouteCallback.onError");
                map.put("value", String.valueOf(code));
                map.put("msg", msg.contains(" - ") ? msg.replace(" - ", "-") : msg);
                map.put("orderId", DriverOrderNavigator.this.orderId);
                AtonLogger.log("sdk", "sdk_callback", map);
            }
            // Code 1001 marks the route as not calculated and replaces any pending retry with one
            // due in 5 s. When the message arrives, WeakMessageHandler recalculates if the network
            // is up, otherwise it waits another 5 minutes.
            if (code == 1001) {
                DriverOrderNavigator.this.routeCalculated = false;
                DriverOrderNavigator.this.mainHandler.removeMessages(0);
                DriverOrderNavigator.this.mainHandler.sendEmptyMessageDelayed(0, 5000L);
            }
        }

        @Override
        public final void onCalculateRouteSuccess(int[] routeIds) {
            DriverOrderNavigator.routeCalculating.set(false);
            try {
                JSONObject object = new JSONObject();
                object.put("orderId", DriverOrderNavigator.this.orderId);
                object.put("action", "sdk_calc_route_success");
                // Logs the path's first and last points as "lon,lat". setScale(7, 4) uses rounding
                // mode 4, half-up, so 116.397471234 becomes 116.3974712. An empty coordinate list
                // throws here, and the catch below keeps the upload and notify steps running.
                if (DriverOrderNavigator.this.naviEngine != null) {
                    List<NaviLatLng> coordList = DriverOrderNavigator.this.naviEngine.getNaviPath().getCoordList();
                    NaviLatLng first = coordList.get(0);
                    object.put("path_start",
                            new BigDecimal(first.getLongitude()).setScale(7, 4).doubleValue() + ","
                            + new BigDecimal(first.getLatitude()).setScale(7, 4).doubleValue());
                    NaviLatLng last = coordList.get(coordList.size() - 1);
                    object.put("path_end",
                            new BigDecimal(last.getLongitude()).setScale(7, 4).doubleValue() + ","
                            + new BigDecimal(last.getLatitude()).setScale(7, 4).doubleValue());
                }
                AtonLogger.logEvent("sdk", "sdk_calc_route_success", object.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (DriverOrderNavigator.this.naviEngine != null) {
                AMapNaviPath naviPath = DriverOrderNavigator.this.naviEngine.getNaviPath();
                // Uploads the path at most once per eligible order state; shouldUploadRoute holds
                // that rule.
                if (DriverOrderNavigator.this.shouldUploadRoute()) {
                    DriverOrderNavigator.this.routeSource = "first_calculate_route";
                    DriverOrderNavigator.this.uploadNaviPath(naviPath);
                }
                // Builds the callbackType "1" payload from the calculated path. The restriction,
                // forbidden and limit sections are added only when present or non-empty, and
                // restriction cityCode is always an empty string.
                if (DriverOrderNavigator.this.routeNotifyCallback != null) {
                    JSONObject object = new JSONObject();
                    try {
                        JSONObject data = new JSONObject();
                        AMapRestrictionInfo restrictionInfo = naviPath.getRestrictionInfo();
                        if (restrictionInfo != null) {
                            JSONObject restriction = new JSONObject();
                            restriction.put("titleType", restrictionInfo.getTitleType());
                            restriction.put("title", restrictionInfo.getRestrictionTitle());
                            restriction.put("tips", restrictionInfo.getRestrictionDesc());
                            restriction.put("cityCode", "");
                            data.put("restrictionInfo", restriction);
                        }
                        JSONArray forbiddenArray = new JSONArray();
                        List<AMapNaviForbiddenInfo> forbiddenInfos = naviPath.getForbiddenInfos();
                        if (forbiddenInfos != null && forbiddenInfos.size() > 0) {
                            for (AMapNaviForbiddenInfo info : forbiddenInfos) {
                                JSONObject forbidden = new JSONObject();
                                forbidden.put("type", info.forbiddenType);
                                forbidden.put("vehicleType", info.carType);
                                forbidden.put("vehicleTypeDesc", info.carTypeDesc);
                                forbidden.put("lon", info.longitude);
                                forbidden.put("lat", info.latitude);
                                forbidden.put("timeDescription", info.forbiddenTime);
                                forbidden.put("roadName", info.roadName);
                                forbiddenArray.put(forbidden);
                            }
                            data.put("forbiddenInfos", forbiddenArray);
                        }
                        // Limit infos are sent to JavaScript under the key "trafficIncidentInfos",
                        // with type, position and current road name.
                        JSONArray limitArray = new JSONArray();
                        List<AMapNaviLimitInfo> limitInfos = naviPath.getLimitInfos();
                        if (limitInfos != null && limitInfos.size() > 0) {
                            for (AMapNaviLimitInfo info : limitInfos) {
                                JSONObject limit = new JSONObject();
                                limit.put("titleType", info.type);
                                limit.put("lon", info.longitude);
                                limit.put("lat", info.latitude);
                                limit.put("title", info.currentRoadName);
                                limitArray.put(limit);
                            }
                            data.put("trafficIncidentInfos", limitArray);
                        }
                        // The same routeNotifyCallback also receives onRouteNotify payloads tagged
                        // "2", so JavaScript tells the two apart by callbackType.
                        object.put("callbackType", "1");
                        object.put("data", data);
                        try {
                            JSONObject logObject = new JSONObject();
                            logObject.put("orderId", DriverOrderNavigator.this.orderId);
                            logObject.put("msg", "callbackJs");
                            AtonLogger.logEvent("sdk", "sdk_calc_route_success", logObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        new StringBuilder("DriverRouteManager onCalculateRouteSuccess:").append(object.toString());
                        DriverOrderNavigator.this.routeNotifyCallback.callback(object.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public final boolean onSelectRoute(List<NaviPathInfo> list) {
            return false;
        }
    };
    /**
     * Every selection is logged, but only source 0 is passed on to JavaScript as
     * "onClientSelectRoute".
     */
    private DriverRouteManager.OnSelectRouteListener selectRouteListener = new DriverRouteManager.OnSelectRouteListener() {
        @Override
        public final void onSelectRouteId(String routeId, int source) {
            Map<String, String> map = new HashMap<>();
            map.put("action", "OnSelectRouteListener.onSelectRouteId()");
            map.put("routeId", routeId);
            map.put("source", String.valueOf(source));
            AtonLogger.log("sdk", "sdk_client_select_route", map);
            if (source == 0) {
                NaviAjxListenerManager.getInstance().notifyCommonListeners("onClientSelectRoute", null);
            }
        }
    };
    /**
     * Receives navigation engine events through NaviInfoListener. Most handlers check destroyed
     * before notifying JavaScript, since the shared engine can still deliver events during
     * teardown.
     */
    private NaviInfoCallback naviInfoCallback = new NaviInfoCallback() {
        @Override
        public final void onInitNaviState(boolean z) {
            if (!DriverOrderNavigator.this.destroyed && DriverOrderNavigator.this.naviStateCallback != null) {
                DriverOrderNavigator.this.naviStateCallback.callback(z);
            }
        }

        @Override
        public final void onInitNaviFailure() {
            Map<String, String> map = new HashMap<>();
            map.put("action", "AjxNaviInfoCallback.onInitNaviFailure");
            map.put("orderId", DriverOrderNavigator.this.orderId);
            AtonLogger.log("sdk", "sdk_callback", map);
            if (!DriverOrderNavigator.this.destroyed) {
                NaviAjxListenerManager.getInstance().notifyCommonListeners("onInitNaviFailure", null);
            }
        }

        @Override
        public final void onInitNaviSuccess() {
            if (!DriverOrderNavigator.this.destroyed) {
                NaviAjxListenerManager.getInstance().notifyCommonListeners("onInitNaviSuccess", null);
            }
        }

        @Override
        public final void onStartNavi() {
            Map<String, String> map = new HashMap<>();
            map.put("action", "AjxNaviInfoCallback.onStartNavi");
            map.put("orderId", DriverOrderNavigator.this.orderId);
            AtonLogger.log("sdk", "sdk_onStartNavi", map);
            if (DriverOrderNavigator.this.destroyed) {}
        }

        @Override
        public final void onLocationChange(AMapNaviLocation location) {
            new StringBuilder("onLocationChange ").append(location);
        }

        // Turns each guidance sentence from the engine into what is actually spoken. The steps are
        // an optional way-point substitution, per-order handling of the start and departure
        // phrases, an optional extra TTS content, a station suffix and pending replacements. A
        // sentence can be dropped at several points along the way.
        @Override
        public final void onGetNavigationText(String str) {
            Map map = new HashMap<>();
            map.put("action", "MyNaviListener.onGetNavigationText before");
            map.put("orderId", DriverOrderNavigator.this.orderId);
            map.put("soundStr", str);
            map.put("isInNavi", "" + NaviAjxListenerManager.getInstance().enabled);
            map.put("isPlaySound", "" + DriverOrderNavigator.this.playSound);
            map.put("hasDestroy", "" + DriverOrderNavigator.this.destroyed);
            map.put("isNaviQuietMode", "" + DriverOrderNavigator.this.quietMode);
            map.put("DriverRouteManager", "" + String.valueOf(DriverOrderNavigator.this.routeManager));
            AtonLogger.log("sdk", "sdk_playTTS", map);
            if (!DriverOrderNavigator.this.destroyed) {
                // A stored playsound value of "3" sets the theme manager's override. When the
                // override is set, nothing below runs, so no sentence is spoken or logged.
                if (NaviConfig.getInstance().backupStore.getString("playsound", "").equals("3")) {
                    DayNightThemeManager.getInstance(DriverOrderNavigator.this.context).playSoundOverride = true;
                } else {
                    DayNightThemeManager.getInstance(DriverOrderNavigator.this.context).playSoundOverride = false;
                }
                String tempString = str;
                if (!DayNightThemeManager.getInstance(DriverOrderNavigator.this.context).playSoundOverride) {
                    // For passenger-way orders, only the first overlay is checked. If its TTS
                    // switch is on, every occurrence of the escaped phrase is replaced by that
                    // overlay's replaceMsg text.
                    if (DriverOrderNavigator.this.passengersWay && DriverOrderNavigator.this.overlays != null && DriverOrderNavigator.this.overlays.size() > 0) {
                        NaviRouteInfo naviRouteInfo = DriverOrderNavigator.this.overlays.get(0);
                        if (naviRouteInfo.isSelected && tempString.contains("\u9014\u7ecf\u70b9")) {
                            tempString = tempString.replace("\u9014\u7ecf\u70b9", naviRouteInfo.routeId);
                        }
                    }
                    // Listener manager enabled: the sentence is always spoken unless one of the
                    // early returns below drops it.
                    if (NaviAjxListenerManager.getInstance().enabled) {
                        // The first sentence for this order that holds neither the start nor the
                        // departure phrase gets the start phrase and a comma put in front, so a
                        // sentence X is spoken as the start phrase, a comma, then X.
                        if (DriverOrderNavigator.this.startSpoken.get(DriverOrderNavigator.this.orderId) == null) {
                            if (!tempString.contains("开始导航") && !tempString.contains("准备出发")) {
                                DriverOrderNavigator.this.startSpoken.put(DriverOrderNavigator.this.orderId, "开始导航");
                                tempString = "开始导航," + tempString;
                            } else {
                                // Once a departure sentence is recorded for this order, any later
                                // start or departure sentence in this first-sentence branch is
                                // dropped.
                                if (DriverOrderNavigator.this.prepareSpoken.containsKey(DriverOrderNavigator.this.orderId)) {
                                    return;
                                }
                                // A departure sentence is recorded, and it is dropped if
                                // markDepartureSpoken has already been called.
                                if (tempString.contains("准备出发")) {
                                    DriverOrderNavigator.this.prepareSpoken.put(DriverOrderNavigator.this.orderId, tempString);
                                    if (DriverOrderNavigator.this.departureSpoken) {
                                        return;
                                    }
                                } else if (tempString.contains("开始导航")) {
                                    DriverOrderNavigator.this.startSpoken.put(DriverOrderNavigator.this.orderId, tempString);
                                }
                            }
                        } else if (tempString.contains("准备出发")) {
                            // After the start has been handled, a departure sentence is spoken at
                            // most once per order, and not at all once departureSpoken is set.
                            if (DriverOrderNavigator.this.departureSpoken || DriverOrderNavigator.this.prepareSpoken.containsKey(DriverOrderNavigator.this.orderId)) {
                                return;
                            }
                            DriverOrderNavigator.this.prepareSpoken.put(DriverOrderNavigator.this.orderId, tempString);
                        } else if (tempString.contains("开始导航")) {
                            DriverOrderNavigator.this.startSpoken.put(DriverOrderNavigator.this.orderId, tempString);
                        }
                        // ttsInitialized is only set here and in the constructor, so only the
                        // first spoken sentence of this instance cuts off any speech already in
                        // progress.
                        if (!DriverOrderNavigator.this.ttsInitialized) {
                            MapModeController.getInstance().stopSpeaking();
                            DriverOrderNavigator.this.ttsInitialized = true;
                        }
                        // Every occurrence of the start phrase is removed before extra content and
                        // pending replacements are applied.
                        String spoken = tempString.replace("开始导航", "");
                        // Extra configured content is added only when the TTS switch is 1, service
                        // has started (state 65000) and the driverAutoNavi preference is "true".
                        // ttsExtended limits this to one sentence per instance.
                        if (NaviConfig.getInstance().getTtsSwitch() == 1 && DriverOrderNavigator.this.serviceStarted && TextUtils.equals(DriverOrderNavigator.getDriverAutoNavi(), "true")) {
                            if (spoken.startsWith("开始导航")) {
                                if (!DriverOrderNavigator.this.ttsExtended) {
                                    spoken = spoken.substring(0, spoken.indexOf("航") + 1) + "," + NaviConfig.getInstance().getTtsContent() + spoken.substring(4);
                                    DriverOrderNavigator.this.ttsExtended = true;
                                }
                            } else if (spoken.startsWith("准备出发")) {
                                if (!DriverOrderNavigator.this.ttsExtended) {
                                    // The four-character phrase is kept, then a comma and the
                                    // configured content, then the rest from index 4. So a phrase
                                    // P followed by ",rest" becomes P, a comma, the content, then
                                    // ",rest".
                                    spoken = spoken.substring(0, spoken.indexOf("发") + 1) + "," + NaviConfig.getInstance().getTtsContent() + spoken.substring(4);
                                    DriverOrderNavigator.this.ttsExtended = true;
                                }
                            } else if (!DriverOrderNavigator.this.ttsExtended) {
                                spoken = spoken + NaviConfig.getInstance().getTtsContent();
                                DriverOrderNavigator.this.ttsExtended = true;
                            }
                        }
                        // For station orders, a sentence holding the navigation-ended phrase gets
                        // the stationTTSContent preference appended. It is empty when the
                        // preference is not set.
                        String withStation = spoken.contains("导航结束") && DriverOrderNavigator.this.isStation
                                ? spoken + NaviConfig.getInstance().prefStore.getString("stationTTSContent", "") : spoken;
                        // Pending replacements are applied before ttsCount is incremented, so an
                        // entry with matchIndex 0 targets the first sentence spoken in this
                        // session.
                        tempString = DriverOrderNavigator.this.applyPendingTts(withStation);
                        DriverOrderNavigator.this.ttsCount++;
                        MapModeController.getInstance().speak(tempString);
                    } else {
                        // Listener manager not enabled and playSound off: start and departure
                        // sentences only overwrite the stored prepareSpoken entry, and nothing is
                        // spoken.
                        if (!DriverOrderNavigator.this.playSound) {
                            if (!tempString.contains("开始导航") && !tempString.contains("准备出发")) {
                                return;
                            }
                            DriverOrderNavigator.this.prepareSpoken.remove(DriverOrderNavigator.this.orderId);
                            DriverOrderNavigator.this.prepareSpoken.put(DriverOrderNavigator.this.orderId, tempString);
                            return;
                        }
                        // With playSound on, the first ordinary sentence for the order gets the
                        // start phrase put in front, as in the enabled branch.
                        if (DriverOrderNavigator.this.startSpoken.get(DriverOrderNavigator.this.orderId) == null && !tempString.contains("开始导航")
                                && !tempString.contains("准备出发")) {
                            DriverOrderNavigator.this.startSpoken.put(DriverOrderNavigator.this.orderId, "开始导航");
                            tempString = "开始导航," + tempString;
                        }
                        MapModeController.getInstance().speak(tempString);
                    }
                    // Logs the final text. It is reached only when the sentence was actually
                    // spoken.
                    Map hashMap = new HashMap<>();
                    hashMap.put("action", "MyNaviListener.onGetNavigationText");
                    hashMap.put("orderId", DriverOrderNavigator.this.orderId);
                    hashMap.put("soundStr", tempString);
                    hashMap.put("isInNavi", "" + NaviAjxListenerManager.getInstance().enabled);
                    hashMap.put("isPlaySound", "" + DriverOrderNavigator.this.playSound);
                    AtonLogger.log("sdk", "sdk_playTTS", hashMap);
                }
            }
        }

        // Leaves the navigation view and sends onStopNavi even after destroy. onArriveDestination
        // is sent only while this navigator is alive.
        @Override
        public final void onArriveDestination() {
            Map<String, String> map = new HashMap<>();
            map.put("action", "AjxNaviInfoCallback.onArriveDestination");
            map.put("orderId", DriverOrderNavigator.this.orderId);
            AtonLogger.log("sdk", "sdk_callback", map);
            DriverOrderNavigator.this.exitNaviView();
            NaviAjxListenerManager.getInstance().notifyCommonListeners("onStopNavi", null);
            if (!DriverOrderNavigator.this.destroyed) {
                NaviAjxListenerManager.getInstance().notifyCommonListeners("onArriveDestination", null);
            }
        }

        @Override
        public final void onCalcRouteStart() {
            DriverOrderNavigator.routeCalculating.set(false);
        }

        // A yaw, and likewise the traffic jam below, is posted to the Ajx module as
        // "NaviNeedRecalculate" and only differs by its source string.
        @Override
        public final void onNeedRecalculate() {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("source", "driveManager.Yaw");
                jSONObject.put("order_id", DriverOrderNavigator.this.orderId);
                Ajx.getInstance().postModuleMessageToAjx("NaviNeedRecalculate", jSONObject.toString());
                Map<String, String> arrayMap = new ArrayMap<>();
                arrayMap.put("source", "driveManager.Yaw");
                arrayMap.put("order_id", DriverOrderNavigator.this.orderId);
                AtonLogger.log("sdk", "NaviNeedRecalculate", arrayMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onTrafficJam() {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("source", "driveManager.trafficJam");
                jSONObject.put("order_id", DriverOrderNavigator.this.orderId);
                Ajx.getInstance().postModuleMessageToAjx("NaviNeedRecalculate", jSONObject.toString());
                Map<String, String> arrayMap = new ArrayMap<>();
                arrayMap.put("source", "driveManager.trafficJam");
                arrayMap.put("order_id", DriverOrderNavigator.this.orderId);
                AtonLogger.log("sdk", "NaviNeedRecalculate", arrayMap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public final void onArrivedWayPoint() {
            Map<String, String> hashMap = new HashMap<>();
            hashMap.put("action", "AjxNaviInfoCallback.onArrivedWayPoint");
            hashMap.put("orderId", DriverOrderNavigator.this.orderId);
            AtonLogger.log("sdk", "sdk_callback", hashMap);
        }

        // Caches the remaining distance and time for replay by unregisterCallback, then pushes
        // them to orderStatusCallback when one is set.
        @Override
        public final void onNaviInfoUpdate(NaviInfo naviinfo) {
            if (naviinfo != null) {
                DriverOrderNavigator.this.remainDistance = naviinfo.getPathRetainDistance();
                DriverOrderNavigator.this.remainTime = naviinfo.getPathRetainTime();
                if (DriverOrderNavigator.this.orderStatusCallback != null) {
                    JSONObject jSONObject = new JSONObject();
                    try {
                        jSONObject.put("orderId", DriverOrderNavigator.this.orderId);
                        jSONObject.put("remainingDistance", naviinfo.getPathRetainDistance());
                        jSONObject.put("estimatedTime", naviinfo.getPathRetainTime());
                        DriverOrderNavigator.this.orderStatusCallback.callback(jSONObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        public final void onCalcRouteCancelled() {
            DriverOrderNavigator.routeCalculating.set(false);
        }

        // Unless destroyed, a success marks the route calculated, so recalculateRoute will not
        // request another route while the engine has a path.
        @Override
        public final void onCalculateRouteSuccess(AMapCalcRouteResult result) {
            DriverOrderNavigator.routeCalculating.set(false);
            new StringBuilder("onCalculateRouteSuccess ").append(result);
            Map map = new HashMap<>();
            map.put("action", "AjxNaviInfoCallback.onCalculateRouteSuccess");
            map.put("orderId", DriverOrderNavigator.this.orderId);
            map.put("CalcRouteType", "" + result.getCalcRouteType());
            AtonLogger.log("sdk", "sdk_callback", map);
            if (!DriverOrderNavigator.this.destroyed) {
                DriverOrderNavigator.this.routeCalculated = true;
                if (DriverOrderNavigator.this.calcResultCallback != null) {
                    DriverOrderNavigator.this.calcResultCallback.callback(true);
                }
            }
        }

        // The network-failure toast is shown even after destroy. Only the flag and callback
        // updates are guarded.
        @Override
        public final void onCalculateRouteFailure(AMapCalcRouteResult result) {
            DriverOrderNavigator.routeCalculating.set(false);
            Map map = new HashMap<>();
            map.put("action", "AjxNaviInfoCallback.onCalculateRouteFailure");
            map.put("orderId", DriverOrderNavigator.this.orderId);
            map.put("CalcRouteType", "" + result.getCalcRouteType());
            map.put("error code", "" + result.getErrorCode());
            map.put("msg", result.getErrorDetail());
            AtonLogger.log("sdk", "sdk_calc_route_fail", map);
            ToastHelper.showShort(AMapAppGlobal.getApplication().getString(R.string.navi_net_fail));
            if (!DriverOrderNavigator.this.destroyed) {
                DriverOrderNavigator.this.routeCalculated = false;
                if (DriverOrderNavigator.this.calcResultCallback != null) {
                    DriverOrderNavigator.this.calcResultCallback.callback(false);
                }
            }
        }

        // Route notifications are forwarded with callbackType "2". The data carries success,
        // notify type, distance, position, road name, reason and subtitle.
        @Override
        public final void onRouteNotify(AMapNaviRouteNotifyData data) {
            if (!DriverOrderNavigator.this.destroyed && DriverOrderNavigator.this.routeNotifyCallback != null && data != null) {
                JSONObject jSONObject = new JSONObject();
                try {
                    JSONObject jSONObject2 = new JSONObject();
                    jSONObject2.put("isSuccess", data.isSuccess());
                    jSONObject2.put("routeStatus", data.getNotifyType());
                    jSONObject2.put("distance", data.getDistance());
                    jSONObject2.put("lon", data.getLongitude());
                    jSONObject2.put("lat", data.getLatitude());
                    jSONObject2.put("roadName", data.getRoadName());
                    jSONObject2.put("reason", data.getReason());
                    jSONObject2.put("subTitle", data.getSubTitle());
                    jSONObject.put("callbackType", "2");
                    jSONObject.put("data", jSONObject2);
                    try {
                        JSONObject logObject = new JSONObject();
                        logObject.put("orderId", DriverOrderNavigator.this.orderId);
                        logObject.put("msg", "callbackJs");
                        AtonLogger.logEvent("sdk", "sdk_onNaviRouteNotify", logObject.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    new StringBuilder("DriverRouteManager onNaviRouteNotify:").append(jSONObject.toString());
                    DriverOrderNavigator.this.routeNotifyCallback.callback(jSONObject.toString());
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
    };
    /**
     * Losing all networks shows a toast and schedules a retry in 5 minutes. Any other type
     * triggers an immediate recalculation, but only if a loss was recorded.
     */
    private NetworkMonitor.NetworkListener networkCallback = new NetworkMonitor.NetworkListener() {
        @Override
        public final void onNetworkStateChanged(NetworkMonitor.NetworkType newNetworkType) {
            Map hashMap = new HashMap<>();
            hashMap.put("action", "networkStateChanged");
            hashMap.put("isInNavi", "" + NaviAjxListenerManager.getInstance().enabled);
            hashMap.put("type", String.valueOf(newNetworkType));
            hashMap.put("hasCountDownNetwork", "" + DriverOrderNavigator.this.networkLost);
            AtonLogger.log("sdk", "network_state", hashMap);
            if (newNetworkType == NetworkMonitor.NetworkType.NONE) {
                DriverOrderNavigator.this.networkLost = true;
                ToastHelper.showShort(AMapAppGlobal.getApplication().getString(R.string.error_network_failure_retry));
                DriverOrderNavigator.this.scheduleNetworkRetry();
            } else if (DriverOrderNavigator.this.networkLost) {
                DriverOrderNavigator.this.recalculateRoute();
            }
        }
    };
    /**
     * Set once the first spoken sentence has stopped earlier speech. It is reset only in the
     * constructor.
     */
    boolean ttsInitialized = false;
    /**
     * Set when state 65000 is applied. It is one of the conditions for adding extra TTS content.
     */
    boolean serviceStarted = false;
    /**
     * Holds the custom navigation panels and action views. startNaviSession fills in its callback,
     * context, config and screen size, and notifyError sets it to null, hence the null checks in
     * the view setters.
     */
    private NaviInfoCallbackImpl naviViewHolder = new NaviInfoCallbackImpl(this);
    /**
     * Message 0 is the single pending route-retry message. Callers remove it before sending a new
     * one, so at most one retry is queued.
     */
    WeakMessageHandler mainHandler = new WeakMessageHandler(this);
    private int routeFlag = 0;
    /**
     * Z-index bases. parsePassengersWay resets baseZ and startEndZ to 151 and 201, and
     * zIndexFor("startEnd") increments startEndZ on every call.
     */
    private final int defaultBaseZ;
    private final int defaultMaxZ;
    private int baseZ;
    private int startEndZ;
    private View settingView;
    RelativeLayout naviContainer;
    RelativeLayout lbsMiddleLayout;
    /**
     * Keeps the custom middle view from being added more than once each time the navigation view
     * is entered.
     */
    private boolean middleViewAdded;
    private ViewModeListener viewModeListener;
    /**
     * Top and bottom padding in pixels from the navi config, stored by applyNaviPadding.
     */
    int paddingTop;
    int paddingBottom;
    private MapStyleApplier mapView;
    private IAjxContext ajxContext2;
    private RelativeLayout containerLayout;
    /**
     * Display options for the navigation view. initNaviViews fills it from stored preferences and
     * the theme manager later reuses it.
     */
    private NaviViewOptionsBuilder routeOverlay;
    private RelativeLayout.LayoutParams customViewParams;
    /**
     * Wraps the DriverRouteManager. It is null after notifyError, and most callers check for that.
     */
    public RouteManagerHolder routeManager;
    /**
     * Obtained through AMapNavi.getInstance, so other navigators can share it. That is why the
     * constructor removes a previous navigator's listener.
     */
    public AMapNavi naviEngine;
    private NaviInfoListener naviListener;

    // Marks the departure prompt as already spoken.
    static boolean markDepartureSpoken(DriverOrderNavigator navigator) {
        // Once set, departure sentences are dropped in onGetNavigationText until putValue resets
        // the flag. The return value is always true.
        navigator.departureSpoken = true;
        return true;
    }

    /**
     * Static entry point that forwards to the private startNaviSession.
     */
    static void startSession(DriverOrderNavigator navigator, String padding, JsFunctionCallback callback) {
        navigator.startNaviSession(padding, callback);
    }

    // Applies the padding from the navi config to the map container; mode 1 means navigation view.
    private void applyNaviPadding(int mode) {
        // New layout params are created on every call, so margins never build up. In mode 1, a
        // missing pagePath or padding key returns before setLayoutParams and leaves the
        // container's current params in place.
        containerParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (mode == 1) {
            if (pagePath == null) {
                return;
            }
            try {
                JSONObject object = new JSONObject(pagePath);
                if (!object.has("padding")) {
                    return;
                }
                JSONObject padding = object.optJSONObject("padding");
                int left = padding.optInt("left");
                int top = padding.optInt("top");
                int right = padding.optInt("right");
                int bottom = padding.optInt("bottom");
                // Top and bottom are converted from standard units to pixels and kept in the
                // fields, while left and right are used as given. A bottom of 20 becomes
                // standardUnitToPixelPrecise(20) truncated to an int.
                paddingTop = (int) DimensionUtils.standardUnitToPixelPrecise(top);
                paddingBottom = (int) DimensionUtils.standardUnitToPixelPrecise(bottom);
                containerParams.setMargins(left, (int) DimensionUtils.standardUnitToPixelPrecise(top), right,
                        (int) DimensionUtils.standardUnitToPixelPrecise(bottom));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            containerParams.setMargins(0, 0, 0, 0);
        }
        containerLayout.setLayoutParams(containerParams);
    }

    /**
     * Opens the page as an Ajx3Page on top of the current page with request code 99, passing the
     * root view's result executor. It does nothing when there is no current page or the root view
     * is not an AmapAjxView.
     */
    private void openAjxPage(String url, Object jsData) {
        Page pageHost = PageDialogManager.getCurrentPage();
        AjxView rootView = ajxContext2.getDomTree().getRootView();
        if (pageHost != null && rootView instanceof AmapAjxView) {
            PageParams params = new PageParams();
            params.put("url", url);
            params.put("jsData", jsData);
            params.put("resultExecutor", ((AmapAjxView) rootView).getAjxFragmentResultExecutor());
            pageHost.openPageAt(Ajx3Page.class, params, 99);
        }
    }

    // Resolves a relative page url against the directory of the current js file.
    private String resolveUrl(String url) {
        // A url without a scheme is resolved against the folder of the current js file. With
        // jsPath "a/b/main.js" and url "next.js", processPath gets base "a/b/" and "next.js". A
        // url with a scheme, or an empty jsPath, is returned after preprocessing only.
        String processed = PathUtils.preProcessUrl(url);
        String scheme = Uri.parse(processed).getScheme();
        String jsPath = ajxContext2.getJsPath();
        return TextUtils.isEmpty(scheme) && !TextUtils.isEmpty(jsPath)
                ? PathUtils.processPath(jsPath.substring(0, jsPath.lastIndexOf("/") + 1), processed) : processed;
    }

    /**
     * Returns an empty string when the preference is missing. onGetNavigationText compares the
     * value with "true".
     */
    static String getDriverAutoNavi() {
        return AMapAppGlobal.getApplication().getSharedPreferences("persistentSettingConfig", 0)
                .getString("driverAutoNavi", "");
    }

    /**
     * Order matters here: the superclass constructor fills the order fields first, then the route
     * manager, engine and listeners are set up, and the initial state and margins are applied
     * last, once routeManager and navStage-dependent code can run.
     */
    public DriverOrderNavigator(IAjxContext pageContext, AMap aMap, MapStyleApplier applier, RelativeLayout container, String arguments) {
        super(pageContext, aMap, true, arguments);
        defaultBaseZ = 151;
        defaultMaxZ = 201;
        baseZ = 151;
        startEndZ = 201;
        settingView = null;
        naviContainer = null;
        lbsMiddleLayout = null;
        middleViewAdded = false;
        // Reacts to the navi view's mode changes. A non-zero code reports "onNaviError", module 1
        // means the navigation view was entered, a pending putValue change in view mode 1 rebuilds
        // the views, and anything else is treated as leaving navigation.
        viewModeListener = new ViewModeListener() {
            @Override
            public final void onViewModeChange(int code, int naviModule) {
                if (code != 0) {
                    Map<String, String> map = new HashMap<>();
                    map.put("action", "onViewModeChange");
                    map.put("orderId", DriverOrderNavigator.this.orderId);
                    map.put("code", String.valueOf(code));
                    map.put("naviModule", String.valueOf(naviModule));
                    AtonLogger.log("sdk", "sdk_callback", map);
                    NaviAjxListenerManager.getInstance().notifyCommonListeners("onNaviError", null);
                } else if (naviModule == 1) {
                    DriverOrderNavigator.this.applyNaviPadding(1);
                    if (DriverOrderNavigator.this.naviParamJson == null) {
                        NaviAjxListenerManager.getInstance().notifyCommonListeners("onStartNavi", null);
                        NaviAjxListenerManager.getInstance().setNaviState(true, "");
                    } else {
                        try {
                            NaviAjxListenerManager.getInstance().mapMode = 0;
                            JSONObject object = new JSONObject(DriverOrderNavigator.this.naviParamJson);
                            String path = object.optString("path");
                            String param = object.optString("param");
                            String url = DriverOrderNavigator.this.resolveUrl(path);
                            NaviAjxListenerManager.getInstance().setNaviState(true, url);
                            DriverOrderNavigator.this.openAjxPage(url, param);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!DriverOrderNavigator.this.middleViewAdded) {
                        DriverOrderNavigator.this.middleViewAdded = true;
                        DriverOrderNavigator.this.customMiddleView = DriverOrderNavigator.this.naviViewHolder.getCustomMiddleView();
                        if (DriverOrderNavigator.this.customMiddleView != null) {
                            DriverOrderNavigator.this.customMiddleView.setLayoutParams(DriverOrderNavigator.this.customViewParams);
                            DriverOrderNavigator.this.naviContainer.addView(DriverOrderNavigator.this.customMiddleView);
                        }
                    }
                } else if (DriverOrderNavigator.this.viewChanging && DriverOrderNavigator.this.viewMode == 1) {
                    DriverOrderNavigator.this.viewChanging = false;
                    DriverOrderNavigator.this.initNaviViews(1);
                } else {
                    // Leaving navigation removes panels 0 to 3, reports the traffic layer state as
                    // 1 or 0 to JavaScript and removes the custom middle view, so the next entry
                    // adds it again.
                    NaviAjxListenerManager.getInstance().notifyCommonListeners("onStopNavi", null);
                    DriverOrderNavigator.this.applyNaviPadding(0);
                    Activity activity = ActivityHolder.getActivity();
                    if (activity instanceof BaseMapActivity) {
                        ((BaseMapActivity) activity).removePanel(0);
                        ((BaseMapActivity) activity).removePanel(1);
                        ((BaseMapActivity) activity).removePanel(2);
                        ((BaseMapActivity) activity).removePanel(3);
                    }
                    NaviAjxListenerManager.getInstance().setNaviState(false, null);
                    if (NaviAjxListenerManager.getInstance().trafficCallback != null) {
                        NaviAjxListenerManager.getInstance().trafficCallback.callback(DriverOrderNavigator.this.mapView.naviView.getMap().isTrafficEnabled() ? 1 : 0);
                    }
                    if (DriverOrderNavigator.this.customMiddleView != null) {
                        DriverOrderNavigator.this.naviContainer.removeView(DriverOrderNavigator.this.customMiddleView);
                        DriverOrderNavigator.this.customMiddleView = null;
                        DriverOrderNavigator.this.middleViewAdded = false;
                    }
                }
            }

            @Override
            public final void onNaviSettingClick() {
                // Inflates the settings panel and binds its views into fields of the shared
                // DayNightThemeManager. The click listeners close the panel, restart its timer and
                // switch between auto, day and night modes.
                DriverOrderNavigator.this.settingView = LayoutInflater.from(DriverOrderNavigator.this.context).inflate(R.layout.sctx_navi_set_layout, null);
                DayNightThemeManager.getInstance(DriverOrderNavigator.this.context).pendingView = DriverOrderNavigator.this.settingView;
                DayNightThemeManager themeManager = DayNightThemeManager.getInstance(DriverOrderNavigator.this.context);
                themeManager.rootLayout = (LinearLayout) themeManager.pendingView.findViewById(R.id.layout_parent);
                themeManager.rootLayout.setOnClickListener(new SettingPanelCloseListener(themeManager));
                themeManager.backgroundLayout = (NightModeAdapterLinearLayout) themeManager.pendingView.findViewById(R.id.top_layout);
                themeManager.backgroundLayout.setOnClickListener(new SettingTimerRestartListener(themeManager));
                themeManager.secondaryLayout = (NightModeAdapterLinearLayout) themeManager.pendingView.findViewById(R.id.rly_broadcast);
                themeManager.playSoundTitle = (NightModeAdapterTextView) themeManager.pendingView.findViewById(R.id.rly_broadcast_title);
                themeManager.playSoundGroup = (RadioGroup) themeManager.pendingView.findViewById(R.id.rg_broadcast_model);
                themeManager.playSoundOneRadio = (NightModeAdapterRadioButton) themeManager.pendingView.findViewById(R.id.rly_btn_left);
                themeManager.playSoundTwoRadio = (NightModeAdapterRadioButton) themeManager.pendingView.findViewById(R.id.rly_btn_center);
                themeManager.playSoundThreeRadio = (NightModeAdapterRadioButton) themeManager.pendingView.findViewById(R.id.rly_btn_right);
                themeManager.captionLayout = (NightModeAdapterLinearLayout) themeManager.pendingView.findViewById(R.id.mode_view);
                themeManager.captionTitle = (NightModeAdapterTextView) themeManager.pendingView.findViewById(R.id.mode_caption);
                themeManager.captionGroup = (RadioGroup) themeManager.pendingView.findViewById(R.id.mode_radio_group);
                themeManager.captionOneRadio = (NightModeAdapterRadioButton) themeManager.pendingView.findViewById(R.id.navi_3d_up_radio_btn);
                themeManager.captionTwoRadio = (NightModeAdapterRadioButton) themeManager.pendingView.findViewById(R.id.navi_2d_north_radio_btn);
                themeManager.viewModeLayout = (NightModeAdapterLinearLayout) themeManager.pendingView.findViewById(R.id.dayNight_mode);
                themeManager.viewModeTitle = (NightModeAdapterTextView) themeManager.pendingView.findViewById(R.id.preference_caption);
                themeManager.viewModeDivider = (NightModeAdapterView) themeManager.pendingView.findViewById(R.id.separator);
                themeManager.viewModeLabel = (NightModeAdapterTextView) themeManager.pendingView.findViewById(R.id.preference_caption_title);
                themeManager.viewModeOne = (NightModeAdapterTextView) themeManager.pendingView.findViewById(R.id.nightmode_select_auto);
                themeManager.viewModeOne.setOnClickListener(new AutoModeClickListener(themeManager));
                themeManager.viewModeTwo = (NightModeAdapterTextView) themeManager.pendingView.findViewById(R.id.nightmode_select_day);
                themeManager.viewModeTwo.setOnClickListener(new DayModeClickListener(themeManager));
                themeManager.viewModeThree = (NightModeAdapterTextView) themeManager.pendingView.findViewById(R.id.nightmode_select_night);
                themeManager.viewModeThree.setOnClickListener(new NightModeClickListener(themeManager));
                themeManager.autoChangeDivider = (NightModeAdapterView) themeManager.pendingView.findViewById(R.id.view_mode_line_left);
                themeManager.topDivider = (NightModeAdapterView) themeManager.pendingView.findViewById(R.id.view_mode_line_right);
                themeManager.bottomDivider = (NightModeAdapterView) themeManager.pendingView.findViewById(R.id.separator_bottom);
                themeManager.autoChangeLayout = (RelativeLayout) themeManager.pendingView.findViewById(R.id.scale_auto_change_layout);
                themeManager.autoChangeTitle = (NightModeAdapterTextView) themeManager.pendingView.findViewById(R.id.scale_auto_change_cap);
                themeManager.autoChangeCheckBox = (NightModeAdapterCheckBox) themeManager.pendingView.findViewById(R.id.auto_change);
                themeManager.toggleButton = (Button) themeManager.pendingView.findViewById(R.id.select_complete);
                themeManager.toggleButton.setOnClickListener(new SettingCompleteListener(themeManager));
                // Theme choice from the stored viewMode: "2" is day and "3" is night. "1" or any
                // other value uses map mode 11 and then picks the night theme only when the map
                // type is 3.
                if (NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("1")) {
                    themeManager.displayOptions.buildMapMode(11);
                    themeManager.styleApplier.applyOptions(themeManager.displayOptions);
                    if (themeManager.styleApplier.naviView.getMap().getMapType() == 3) {
                        themeManager.applyNightTheme();
                    } else {
                        themeManager.applyDayTheme();
                    }
                } else if (!NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("2")) {
                    if (NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("3")) {
                        themeManager.applyNightTheme();
                    } else {
                        themeManager.displayOptions.buildMapMode(11);
                        themeManager.styleApplier.applyOptions(themeManager.displayOptions);
                        if (themeManager.styleApplier.naviView.getMap().getMapType() == 3) {
                            themeManager.applyNightTheme();
                        } else {
                            themeManager.applyDayTheme();
                        }
                    }
                } else {
                    themeManager.applyDayTheme();
                }
                Activity activity = ActivityHolder.getActivity();
                if (activity instanceof BaseMapActivity) {
                    ((BaseMapActivity) activity).showPanel(2, DriverOrderNavigator.this.settingView);
                }
                DayNightThemeManager dismissManager = DayNightThemeManager.getInstance(DriverOrderNavigator.this.context);
                // Any earlier auto-dismiss scheduler is shut down and replaced, so the panel
                // closes 8 s after the last time it was opened.
                if (dismissManager.scheduler != null) {
                    dismissManager.scheduler.shutdownNow();
                    dismissManager.scheduler = null;
                }
                dismissManager.scheduler = Executors.newScheduledThreadPool(1);
                dismissManager.scheduler.schedule(new SettingPanelTimeout(dismissManager), 8000L, TimeUnit.MILLISECONDS);
            }

            // Zeroes the margins first and switches the view mode 10 ms later, after the layout
            // change. mapMode 2 makes onExitNavi stop both speech engines and log a manual exit.
            // Returns true.
            @Override
            public final boolean onNaviBackClick() {
                DriverOrderNavigator.this.containerParams.setMargins(0, 0, 0, 0);
                DriverOrderNavigator.this.containerLayout.setLayoutParams(DriverOrderNavigator.this.containerParams);
                DriverOrderNavigator.this.containerLayout.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        DriverOrderNavigator.this.mapView.setViewMode(0);
                    }
                }, 10L);
                DriverOrderNavigator.this.settingView = null;
                NaviAjxListenerManager.getInstance().mapMode = 2;
                DriverOrderNavigator.this.onExitNavi();
                NaviAjxListenerManager.getInstance().notifyCommonListeners("onStopNavi", null);
                return true;
            }

            // Map type 3 is reported to JavaScript as mode 1 and every other type as mode 2.
            @Override
            public final void onMapModeChanged() {
                Map<String, String> map = new HashMap<>();
                map.put("action", "AjxNaviInfoCallback.onMapTypeChanged");
                map.put("orderId", DriverOrderNavigator.this.orderId);
                AtonLogger.log("sdk", "sdk_callback", map);
                int mapType = DriverOrderNavigator.this.mapView.naviView.getMap().getMapType() == 3 ? 1 : 2;
                NaviAjxListenerManager.getInstance().notifyMapModeChange(mapType);
            }
        };
        paddingTop = 0;
        paddingBottom = 0;
        this.mapView = applier;
        this.ajxContext2 = pageContext;
        this.containerLayout = container;
        routeOverlay = new NaviViewOptionsBuilder();
        RouteOverlayOptions options = overlayOptions;
        routeOverlay.options.setRouteOverlayOptions(options);
        MapStyleApplier styleApplier = this.mapView;
        // Mode changes reach viewModeListener through this bridge from the navi view.
        styleApplier.naviView.setSCTXNaviViewListener(new NaviViewListenerBridge(styleApplier, viewModeListener));
        customViewParams = new RelativeLayout.LayoutParams(DisplayUtils.dipToPx(ActivityHolder.getActivity(), 60), DisplayUtils.dipToPx(ActivityHolder.getActivity(), 60));
        ttsInitialized = false;
        // Outside the publish environment, SCTX test mode and verbose logging are turned on.
        if (!"publish".equals(serverkey.getEnv())) {
            SCTXTestConfig.setTestEnable(true, 1);
            SCTXTestConfig.setTestKey("");
            AtonLogger.enable();
            AtonLogger.flush();
        }
        SCTXConfig.setKeepAliveEnable(FeatureFlags.keepAliveEnabled);
        routeManager = new RouteManagerHolder(applier, this.context, overlayOptions);
        routeManager.setMultipleRouteMode(true);
        routeManager.routeManager.setAllowingClientChooseRouteEnable(true);
        routeManager.setOnSelectRouteListener(selectRouteListener);
        RouteManagerHolder routeManagerHolder = routeManager;
        // showRouteWaiting 1 selects waiting-route type 1 and syncs the passenger's selected
        // route. Any other value selects type 2 without syncing.
        int waitingRouteType = showRouteWaiting == 1 ? 1 : 2;
        routeManagerHolder.routeManager.showRouteWhileWaitingPassenger(waitingRouteType);
        routeManagerHolder = routeManager;
        boolean syncSelectedRoute = showRouteWaiting == 1;
        routeManagerHolder.routeManager.syncPassengerSelectedRouteWhileWaiting(syncSelectedRoute);
        routeManagerHolder = routeManager;
        int pickupPointType = this.navigationType;
        routeManagerHolder.routeManager.setPickupPointType(pickupPointType);
        // With a mid position the end point is midPos, and endPos is used only when midPos is
        // absent. The start point is always pickUpPos when present.
        if (this.midPos != null) {
            OrderProperty orderProperty = this.orderProperty;
            LatLng c = this.pickUpPos;
            LatLng e = this.midPos;
            LatLng d = this.endPos;
            if (c != null) {
                startPoi = new Poi(null, c, null);
            }
            if (e != null) {
                endPoi = new Poi(null, e, null);
            } else if (d != null) {
                endPoi = new Poi(null, d, null);
            }
            this.orderProperty = orderProperty;
            setOrderProperties();
        } else {
            OrderProperty orderProperty = this.orderProperty;
            LatLng c = this.pickUpPos;
            LatLng d = this.endPos;
            if (c != null) {
                startPoi = new Poi(null, c, null);
            }
            if (d != null) {
                endPoi = new Poi(null, d, null);
            }
            this.orderProperty = orderProperty;
            setOrderProperties();
        }
        // The interval is configured in seconds and passed in milliseconds, so 5 becomes 5000.
        // Zero or negative values keep the route manager's default.
        if (carLocationUploadInterval > 0) {
            routeManagerHolder = routeManager;
            int interval = carLocationUploadInterval * 1000;
            routeManagerHolder.routeManager.setDriverPositionUploadInterval(interval);
        }
        routeManager.setRouteCallback(driverRouteCallback);
        routeManager.setInfoWindowAdapter(infoWindowAdapter);
        naviEngine = AMapNavi.getInstance(pageContext.getNativeContext());
        // Motion sensing is enabled only when network navigation is not closed. notifyError
        // disables it under the same condition.
        if (!closeNetworkNavi) {
            LocationService.getInstance().setMotionEnabled(true);
        }
        // Reports the parallel and elevated road flags to JavaScript only in pickup (stage 1) and
        // service (stage 3).
        parallelRoadListener = new ParallelRoadListener() {
            @Override
            public final void notifyParallelRoad(AMapNaviParallelRoadStatus parallelRoadStatus) {
                if (DriverOrderNavigator.this.parallelRoadCallback != null) {
                    DriverOrderNavigator navigator = DriverOrderNavigator.this;
                    if (navigator.navStage == 1 || navigator.navStage == 3) {
                        int getmParallelRoadStatusFlag = parallelRoadStatus.getmParallelRoadStatusFlag();
                        int getmElevatedRoadStatusFlag = parallelRoadStatus.getmElevatedRoadStatusFlag();
                        Map map = new HashMap<>();
                        map.put("action", "sctx.updateParallelRoadStatusFlag");
                        map.put("orderId", DriverOrderNavigator.this.orderId);
                        map.put("value",
                                "parallelStatus " + getmParallelRoadStatusFlag + " elevatedStatus "
                                + getmElevatedRoadStatusFlag);
                        AtonLogger.log("sdk", "sdk_callback", map);
                        DriverOrderNavigator.this.parallelRoadCallback.callback(getmParallelRoadStatusFlag, getmElevatedRoadStatusFlag);
                    }
                }
            }
        };
        naviEngine.addParallelRoadListener(parallelRoadListener);
        // The navigation engine is shared, so a navigator already registered for this orderId has
        // its listener removed first and does not receive this order's events twice. The cast
        // expects that entry to be a DriverOrderNavigator, and any exception is logged and
        // ignored.
        try {
            JsMapBridge previousBridge = OrderStateListenerManager.getInstance().getOrderStateListener(orderId);
            if (previousBridge != null) {
                naviEngine.removeAMapNaviListener(((DriverOrderNavigator) previousBridge).naviListener);
                AtonLogger.enable();
                new StringBuilder("mAMapNavi.removeAMapNaviListener:").append(previousBridge);
                AtonLogger.flush();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        naviListener = new NaviInfoListener(naviInfoCallback);
        naviEngine.addAMapNaviListener(naviListener);
        // orderState2 starts at 0, so any non-zero initial order state is applied here with all
        // its side effects.
        setViewMode(orderState);
        setMargins(offsetLeft, offsetTop, offsetRight, offsetBottom);
        NetworkMonitor.register(this.context, networkCallback);
        // Any existing way points replace the manager's default way-point overlay, which is
        // hidden.
        if (wayPoints != null && wayPoints.size() > 0) {
            routeManager.setWayPoints(wayPoints);
            overlayOptions.setWayPointVisible(false);
        }
        // The car is drawn above everything at 251. Start and end take successive values from
        // zIndexFor, for example 202 and 203 on a new instance.
        if (routeManager.routeManager.getCarMarker() != null) {
            ((Marker) routeManager.routeManager.getCarMarker()).setClickable(false);
            ((Marker) routeManager.routeManager.getCarMarker()).setZIndex(zIndexFor("car"));
        }
        if (routeManager.routeManager.getStartPointMarker() != null) {
            routeManager.routeManager.getStartPointMarker().setClickable(false);
            routeManager.routeManager.getStartPointMarker().setZIndex(zIndexFor("startEnd"));
            if (passengersWay) {
                routeManager.routeManager.getStartPointMarker().setVisible(false);
            }
        }
        if (routeManager.routeManager.getEndPointMarker() != null) {
            routeManager.routeManager.getEndPointMarker().setClickable(false);
            routeManager.routeManager.getEndPointMarker().setZIndex(zIndexFor("startEnd"));
            if (passengersWay) {
                routeManager.routeManager.getEndPointMarker().setVisible(false);
            }
        }
    }

    // Applies queued text replacements and prefixes/suffixes to a TTS sentence.
    private String applyPendingTts(String desc) {
        // Walks the pending list from the end, so removing the current index never shifts an
        // unvisited entry. Type 0 replaces the first regex match of its text. Types 1 and 2 add a
        // prefix or a suffix only when matchIndex equals ttsCount. With ttsCount 0, an entry of
        // type 1 with replacement "A" turns "B" into "AB".
        ArrayList<PendingTts> pendingTtsList;
        int index;
        String result;
        try {
            pendingTtsList = MapModeController.getInstance().pendingList;
            index = pendingTtsList.size() - 1;
            result = desc;
        } catch (Exception e) {
            return desc;
        }
        while (index >= 0) {
            try {
                PendingTts pendingTts = pendingTtsList.get(index);
                if (pendingTts.type == 0 && result.contains(pendingTts.text)) {
                    result = result.replaceFirst(pendingTts.text, pendingTts.replacement);
                    MapModeController.getInstance().pendingList.remove(index);
                } else if ((pendingTts.type == 1 || pendingTts.type == 2) && pendingTts.matchIndex == ttsCount) {
                    if (pendingTts.type == 1) {
                        result = pendingTts.replacement.concat(result);
                    } else {
                        result = result.concat(pendingTts.replacement);
                    }
                    MapModeController.getInstance().pendingList.remove(index);
                }
                index--;
            } catch (Exception e) {
                break;
            }
        }
        return result;
    }

    /**
     * Stores the status callback and, when both cached values are positive, sends them to it at
     * once instead of waiting for the next navigation update.
     */
    @Override
    public final void unregisterCallback(JsFunctionCallback cb) {
        this.orderStatusCallback = cb;
        if (this.remainDistance > 0.0f && this.remainTime > 0L && this.orderStatusCallback != null) {
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("orderId", this.orderId);
                jSONObject.put("remainingDistance", this.remainDistance);
                jSONObject.put("estimatedTime", this.remainTime);
                this.orderStatusCallback.callback(jSONObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only clears the status callback; the cached distance and time stay.
     */
    @Override
    public final void dismiss() {
        this.orderStatusCallback = null;
    }

    /**
     * The value is used as the destination fence radius. It is ignored once the route manager is
     * gone.
     */
    @Override
    public final void setIndex(int distance) {
        if (this.routeManager != null) {
            this.routeManager.routeManager.setDestinationFenceRadius(distance);
        }
    }

    /**
     * Does nothing for a repeated state. Otherwise it resets route and session state and calls the
     * superclass, then maps the code: 35000 and 45000 start pickup, 55000 waiting, 65000 service,
     * and 75000, 85000, 100000 and 105000 completion.
     */
    @Override
    public final void setViewMode(int state) {
        if (this.orderState2 != state) {
            this.orderState2 = state;
            this.routeCalculated = false;
            NaviSessionTracker.reset();
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderId", this.orderId);
                jSONObject.put("action", "onAjxOrderStateChange");
                jSONObject.put("orderState", String.valueOf(state));
                AtonLogger.logEvent("sdk", "sdkSetOrderState", jSONObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            super.setViewMode(state);
            switch (state) {
                case 35000:
                    enterPickup();
                    break;
                case 45000:
                    enterPickup();
                    break;
                // Waiting clears the cached remaining values and both spoken-phrase entries, so
                // the next leg announces its start again.
                case 55000:
                    {
                        this.remainDistance = 0.0f;
                        this.remainTime = 0L;
                        this.startSpoken.remove(this.orderId);
                        this.prepareSpoken.remove(this.orderId);
                        if (this.routeManager != null) {
                            this.navStage = 2;
                            try {
                                JSONObject jSONObject = new JSONObject();
                                jSONObject.put("orderId", this.orderId);
                                jSONObject.put("action", "onWaiting");
                                jSONObject.put("showRouteWaiting", showRouteWaiting);
                                jSONObject.put("orderState", "2");
                                AtonLogger.logEvent("sdk", "sdkSetOrderState", jSONObject.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Passenger-way orders do not switch the manager into waiting state 2.
                            if (!this.passengersWay) {
                                this.routeManager.setOrderState(2);
                            }
                            this.playSound = false;
                        }
                        break;
                    }
                case 65000:
                    // serviceStarted is set even when the route manager is gone, so extra TTS
                    // content can still be enabled.
                    this.serviceStarted = true;
                    if (this.routeManager != null) {
                        this.navStage = 3;
                        try {
                            JSONObject jSONObject = new JSONObject();
                            jSONObject.put("orderId", this.orderId);
                            jSONObject.put("action", "onStartService");
                            jSONObject.put("orderState", "3");
                            AtonLogger.logEvent("sdk", "sdkSetOrderState", jSONObject.toString());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Past locations are handed to the route manager before the service state,
                        // as in pickup. Passenger-way orders stay in manager state 1 during
                        // service.
                        uploadTraceLocations();
                        if (this.passengersWay) {
                            this.routeManager.setOrderState(1);
                        } else {
                            this.routeManager.setOrderState(3);
                        }
                        this.playSound = false;
                    }
                    break;
                // Only 75000 also resends route uploads kept from earlier sessions.
                case 75000:
                    resume();
                    NaviConfig.getInstance().resendPendingRoutes();
                    break;
                case 85000:
                    resume();
                    break;
                case 100000:
                    resume();
                    break;
                case 105000:
                    resume();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Order type 0 sets the property together with the start and end points. Other types set the
     * property alone. An AMapException is logged and otherwise ignored.
     */
    private void setOrderProperties() {
        try {
            if (this.orderProperty.getOrderType() == 0) {
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("orderId", this.orderId);
                    jSONObject.put("action", "onOrderCreate");
                    jSONObject.put("orderState", "" + this.orderProperty.getOrderType());
                    AtonLogger.logEvent("sdk", "sdkSetOrderState", jSONObject.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                RouteManagerHolder holder = this.routeManager;
                OrderProperty order = this.orderProperty;
                Poi start = this.startPoi;
                Poi end = this.endPoi;
                holder.routeManager.setOrderProperty(order, start, end, null);
            } else {
                RouteManagerHolder holder = this.routeManager;
                OrderProperty order = this.orderProperty;
                holder.routeManager.setOrderProperty(order);
            }
        } catch (AMapException e3) {
            e3.printStackTrace();
        }
    }

    /**
     * Pickup is state 1 for the manager. The trace upload runs first so the manager has past
     * locations when the state changes.
     */
    private void enterPickup() {
        if (this.routeManager != null) {
            this.navStage = 1;
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderId", this.orderId);
                jSONObject.put("action", "onPickup");
                jSONObject.put("orderState", "1");
                AtonLogger.logEvent("sdk", "sdkSetOrderState", jSONObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            uploadTraceLocations();
            this.routeManager.setOrderState(1);
        }
    }

    /**
     * Completion is skipped after destroy or once the route manager is released.
     */
    @Override
    public final void resume() {
        if (!this.destroyed && this.routeManager != null) {
            this.navStage = 4;
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderId", this.orderId);
                jSONObject.put("action", "onComplete");
                jSONObject.put("mLastOrderState", this.orderState2);
                jSONObject.put("orderState", "4");
                AtonLogger.logEvent("sdk", "sdkSetOrderState", jSONObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.routeManager.setOrderState(4);
        }
    }

    /**
     * Before any state (navStage 0) only the camera moves: it is fitted to pickup and end over 200
     * ms, or for service type 3 it is zoomed to 16 on the start point. Later stages set route-line
     * margins and zoom to the span instead. Both AMap calls take left, right, top and bottom in
     * that order.
     */
    @Override
    public final void setMargins(int left, int top, int right, int bottom) {
        if (this.navStage == 0) {
            if (this.serviceType != 3) {
                AMap y = this.map;
                LatLng c = this.pickUpPos;
                LatLng d = this.endPos;
                if (y != null && c != null && d != null) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(c);
                    builder.include(d);
                    y.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(builder.build(), left, right, top, bottom), 200L, null);
                }
            } else {
                this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(this.startPoi.getCoordinate(), 16.0f));
            }
        } else if (this.routeManager != null) {
            this.routeManager.routeManager.setNavigationLineMargin(left, right, top, bottom);
            this.routeManager.routeManager.zoomToSpan();
        }
    }

    /**
     * A negative level turns auto zoom-to-span off. Zero or more turns it on with that interval.
     */
    @Override
    public final void setLevel(int t) {
        if (this.routeManager != null) {
            if (t < 0) {
                this.routeManager.setAutoZoomToSpan(false);
            } else {
                this.routeManager.setAutoZoomToSpan(true);
                this.routeManager.routeManager.setAutoZoomToSpanInterval(t);
            }
        }
    }

    @Override
    public final void setCallback(JsFunctionCallback cb) {
        this.parallelRoadCallback = cb;
    }

    @Override
    public final void hide() {
        this.parallelRoadCallback = null;
    }

    /**
     * Passes the flag straight to the engine; it is ignored after teardown.
     */
    @Override
    public final void switchParallelRoad(int flag) {
        if (this.naviEngine != null) {
            this.naviEngine.switchParallelRoad(flag);
        }
    }

    /**
     * Persists the navigation declaration agreement that requestWithCallback checks.
     */
    public static void setNaviDeclareAgreed() {
        new PreferenceStore("agree_navi_declare_info").editor.putBoolean("agree_navi_declare", true).apply();
    }

    /**
     * Until the declaration is agreed, a declaration page is opened with cancel and agree
     * listeners instead of starting navigation. cb2 always gets the agreement value read before
     * that page is shown, so it gets false on a first run.
     */
    @Override
    public final void requestWithCallback(String path, JsFunctionCallback cb, com.autonavi.common.Callback cb2, String params) {
        this.naviParamJson = params;
        this.pagePath = path;
        boolean agreed = new PreferenceStore("agree_navi_declare_info").getBoolean("agree_navi_declare", false);
        if (!agreed) {
            DeclareCancelListener disagreeListener = new DeclareCancelListener(this);
            DeclareAgreeListener agreeListener = new DeclareAgreeListener(this, path, cb);
            PageParams bundle = new PageParams();
            bundle.put("bundle_key_cancel_listener", disagreeListener);
            bundle.put("bundle_key_agree_listener", agreeListener);
            PageDialogManager.getCurrentPage().openPage(NaviDeclarePage.class, bundle);
        } else {
            startNaviSession(path, cb);
        }
        this.declareCallback = cb2;
        cb2.callback(agreed);
    }

    @Override
    protected final void setPickUpVisible(boolean visible) {
        if (this.routeManager != null && this.routeManager.routeManager.getStartPointMarker() != null) {
            this.routeManager.routeManager.getStartPointMarker().setVisible(visible);
        }
    }

    @Override
    protected final void setEndVisible(boolean visible) {
        if (this.routeManager != null && this.routeManager.routeManager.getEndPointMarker() != null) {
            this.routeManager.routeManager.getEndPointMarker().setVisible(visible);
        }
    }

    @Override
    protected final void setRouteVisible(boolean visible) {
        if (this.routeManager != null && this.routeManager.routeManager.getCarMarker() != null) {
            this.routeManager.routeManager.getCarMarker().setVisible(visible);
        }
    }

    /**
     * Starts a navigation session: resets the sentence counter, fills the panel holder with the
     * callback, context, config and screen size, silences optional speech and shows the navigation
     * views. Without a network it records the loss and schedules a retry.
     */
    private void startNaviSession(String config, JsFunctionCallback callback) {
        this.ttsCount = 0;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("orderId", this.orderId);
            AtonLogger.logEvent("sdk", "sdk_start_navi", jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        NaviInfoCallbackImpl holder = this.naviViewHolder;
        Context ctx = this.context;
        holder.callback = callback;
        holder.context = ctx;
        holder.configJson = config;
        WindowManager windowManager = (WindowManager) holder.context.getSystemService(Context.WINDOW_SERVICE);
        holder.screenWidth = windowManager.getDefaultDisplay().getWidth();
        holder.screenHeight = windowManager.getDefaultDisplay().getHeight();
        this.playSound = false;
        NaviAjxListenerManager.getInstance().mapMode = 0;
        initNaviViews(0);
        if (!NetworkMonitor.isConnected(AMapAppGlobal.getApplication())) {
            this.networkLost = true;
            scheduleNetworkRetry();
        }
    }

    /**
     * Replaces any pending retry with one due in 300000 ms, which is 5 minutes.
     */
    public final void scheduleNetworkRetry() {
        this.mainHandler.removeMessages(0);
        this.mainHandler.sendEmptyMessageDelayed(0, 300000L);
    }

    /**
     * Recalculates only for states up to 65000 with fine location granted (0 is
     * PERMISSION_GRANTED). By operator precedence it then needs either an engine without a path or
     * routeCalculated false. With a calculated route and an existing path, nothing happens and
     * networkLost stays set.
     */
    public final void recalculateRoute() {
        if (this.orderState <= 65000 && ActivityCompat.checkSelfPermission(AMapAppGlobal.getApplication(),
                "android.permission.ACCESS_FINE_LOCATION") == 0 && (this.naviEngine != null && this.naviEngine.getNaviPath() == null || !this.routeCalculated)) {
            this.routeManager.routeManager.reCalculateRoute();
            ToastHelper.showShort(AMapAppGlobal.getApplication().getString(R.string.navi_recalculate_route));
            this.networkLost = false;
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderId", this.orderId);
                jSONObject.put("action", "doReCalculateRoute");
                jSONObject.put("orderState", this.orderState);
                AtonLogger.logEvent("sdk", "sdk_recalc_route", jSONObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Applies a via change from JavaScript. The current view mode is recorded first so that
     * onViewModeChange can rebuild the navigation views afterwards.
     */
    @Override
    public final void putValue(String order, String via) {
        this.viewChanging = true;
        this.viewMode = this.mapView.naviView.getCurrentViewMode();
        String endIcon = null;
        LatLng end = null;
        String startIcon = null;
        LatLng start = null;
        try {
            JSONObject jSONObject = new JSONObject(via);
            JSONObject pickUpObject;
            // Missing or non-object pickUpPos and endPos leave start and end null. Missing lon or
            // lat give NaN from optDouble.
            if (jSONObject.has("pickUpPos") && (pickUpObject = jSONObject.optJSONObject("pickUpPos")) != null) {
                double lon = pickUpObject.optDouble("lon");
                double lat = pickUpObject.optDouble("lat");
                startIcon = pickUpObject.optString("icon");
                start = new LatLng(lat, lon);
            } else {
                startIcon = null;
                start = null;
            }
            JSONObject endObject;
            if (jSONObject.has("endPos") && (endObject = jSONObject.optJSONObject("endPos")) != null) {
                double lon = endObject.optDouble("lon");
                double lat = endObject.optDouble("lat");
                endIcon = endObject.optString("icon");
                end = new LatLng(lat, lon);
            } else {
                endIcon = null;
                end = null;
            }
            // With upload requested, the same via string as last time uploads the current path as
            // a modification, once per state. A different string forgets the current state's
            // upload, removed by value rather than index, so the next calculation uploads again.
            if (jSONObject.optBoolean("isUploadRouteMsg", false)) {
                if (via.equals(this.lastViaParams)) {
                    if (shouldUploadRoute()) {
                        AMapNaviPath path = this.naviEngine.getNaviPath();
                        this.routeSource = "modification_route";
                        uploadNaviPath(path);
                    }
                } else if (this.uploadedOrderStates != null && this.uploadedOrderStates.contains(this.orderState)) {
                    this.uploadedOrderStates.remove(Integer.valueOf(this.orderState));
                }
            }
            this.lastViaParams = via;
            jSONObject.put("orderId", order);
            AtonLogger.logEvent("sdk", "sdk_order_via", jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a new start or end point resets the spoken-phrase state, swaps marker icons when
        // they load, updates the points and order properties and re-applies the current stage.
        if (start != null || end != null) {
            if (!TextUtils.isEmpty(endIcon)) {
                Bitmap load = BitmapLoader.loadBitmap(this.ajxContext, endIcon);
                if (load != null) {
                    Marker marker = this.routeManager.routeManager.getEndPointMarker();
                    BitmapDescriptor fromBitmap = BitmapDescriptorFactory.fromBitmap(load);
                    if (marker != null) {
                        marker.setIcon(fromBitmap);
                    }
                    this.overlayOptions.endPointIcon(fromBitmap);
                }
            }
            if (!TextUtils.isEmpty(startIcon)) {
                Bitmap load = BitmapLoader.loadBitmap(this.ajxContext, startIcon);
                if (load != null) {
                    Marker marker = this.routeManager.routeManager.getStartPointMarker();
                    BitmapDescriptor fromBitmap = BitmapDescriptorFactory.fromBitmap(load);
                    if (marker != null) {
                        marker.setIcon(fromBitmap);
                    }
                    this.overlayOptions.startPointIcon(fromBitmap);
                }
            }
            this.startSpoken.remove(this.orderId);
            this.prepareSpoken.remove(this.orderId);
            this.departureSpoken = false;
            this.playSound = false;
            if (end != null) {
                this.endPoi = new Poi(null, end, null);
            }
            if (start != null) {
                this.startPoi = new Poi(null, start, null);
            }
            setOrderProperties();
            this.routeManager.setOrderState(this.navStage);
        }
    }

    /**
     * Tears down in order: detaches and destroys the route manager, removes the way-point markers,
     * removes listeners from the engine before stopping and destroying it, stops motion sensing,
     * then unregisters and drops every callback. destroyed is set last.
     */
    @Override
    public final void notifyError(String source) {
        if (this.routeManager != null) {
            try {
                JSONObject jSONObject = new JSONObject();
                jSONObject.put("orderId", this.orderId);
                jSONObject.put("source", source);
                jSONObject.put("action", "destroy");
                jSONObject.put("DriverRouteManager", String.valueOf(this));
                AtonLogger.logEvent("sdk", "sdk_manager_destroy", jSONObject.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            this.routeManager.setOnSelectRouteListener(null);
            this.selectRouteListener = null;
            this.routeManager.setInfoWindowAdapter(null);
            this.routeManager.setRouteCallback(null);
            this.routeManager.routeManager.destroy();
            this.routeManager = null;
            this.infoWindowAdapter = null;
        }
        // Each marker is hidden, removed and destroyed before the list is cleared.
        if (this.wayPointMarkers != null && this.wayPointMarkers.size() > 0) {
            for (Marker marker : this.wayPointMarkers) {
                marker.setVisible(false);
                marker.remove();
                marker.destroy();
            }
            this.wayPointMarkers.clear();
        }
        if (this.naviEngine != null) {
            this.naviEngine.stopNavi();
            this.naviEngine.removeParallelRoadListener(this.parallelRoadListener);
            this.naviEngine.removeAMapNaviListener(this.naviListener);
            this.naviEngine.destroy();
            this.parallelRoadListener = null;
            this.naviListener = null;
            this.naviInfoCallback = null;
            this.naviEngine = null;
        }
        if (!closeNetworkNavi) {
            LocationService.getInstance().disableMotionSensors();
        }
        OrderStateListenerManager.getInstance().removeOrderStateListener(this.orderId);
        NetworkMonitor.unregister(this.networkCallback);
        this.naviViewHolder = null;
        this.parallelRoadCallback = null;
        this.orderStatusCallback = null;
        this.naviStateCallback = null;
        this.pathCallback = null;
        this.routeNotifyCallback = null;
        this.calcResultCallback = null;
        this.routeStatusCallback = null;
        this.destroyed = true;
    }

    /**
     * Returns true only with an engine in state 35000, 45000 or 65000 that has no upload recorded
     * yet. So each of these states is uploaded at most once until putValue clears it.
     */
    private boolean shouldUploadRoute() {
        boolean upload = false;
        if (this.naviEngine != null && (this.orderState == 35000 || this.orderState == 45000 || this.orderState == 65000)) {
            if (this.uploadedOrderStates == null) {
                upload = true;
            } else if (!this.uploadedOrderStates.contains(this.orderState)) {
                upload = true;
            }
        }
        return upload;
    }

    /**
     * Requires at least 5 points and joins them as "lon,lat" pairs with ";", each rounded half-up
     * to 7 decimals. navigationId is the upload time followed by "android". The payload is saved
     * under "orderId##orderState" before it is sent.
     */
    private void uploadNaviPath(AMapNaviPath path) {
        List coordList = path.getCoordList();
        try {
            if (coordList != null && coordList.size() >= 5) {
                JSONObject jSONObject = new JSONObject();
                StringBuilder stringBuilder = new StringBuilder();
                for (NaviLatLng naviLatLng : (List<NaviLatLng>) coordList) {
                    double doubleValue = new BigDecimal(naviLatLng.getLongitude()).setScale(7, 4).doubleValue();
                    double doubleValue2 = new BigDecimal(naviLatLng.getLatitude()).setScale(7, 4).doubleValue();
                    if (stringBuilder.length() == 0) {
                        stringBuilder.append(doubleValue).append(",").append(doubleValue2);
                        continue;
                    }
                    stringBuilder.append(";").append(doubleValue).append(",").append(doubleValue2);
                }
                long currentTimeMillis = System.currentTimeMillis();
                jSONObject.put("orderId", this.orderId);
                jSONObject.put("orderState", this.orderState);
                jSONObject.put("routePath", stringBuilder);
                jSONObject.put("navigationTime", currentTimeMillis);
                jSONObject.put("navigationId", currentTimeMillis + "android");
                jSONObject.put("retry", 0);
                NaviConfig.getInstance().saveStoredValue(this.orderId + "##" + this.orderState, jSONObject.toString());
                RequestSender.send("open_sdk_route", "navipath", jSONObject, new NetClient.Callback() {
                    JSONObject payload = jSONObject;

                    @Override
                    public final void onResult(int respCode, String resp) {
                        // A non-200 reply rewrites the saved entry with retry 1 and sends the same
                        // payload once more after 30 s. A failed second try is logged. Any 200
                        // reply stores the payload through saveOrderState.
                        long defaultTime = 0L;
                        int retryState = 0;
                        if (respCode != 200) {
                            NaviConfig monitor = NaviConfig.getInstance();
                            String payloadText = payload.toString();
                            String retryOrderId = "";
                            String defaultPath = "";
                            String defaultNavigationId = "";
                            if (!TextUtils.isEmpty(payloadText)) {
                                try {
                                    JSONObject retryObject = new JSONObject();
                                    JSONObject stored = new JSONObject(payloadText);
                                    if (stored.has("orderId")) {
                                        retryOrderId = stored.optString("orderId", "");
                                    }
                                    if (stored.has("orderState")) {
                                        retryState = stored.optInt("orderState", 0);
                                    }
                                    String routePath = stored.has("routePath") ? stored.optString("routePath", "") : defaultPath;
                                    long navigationTime = stored.has("navigationTime") ? stored.optLong("navigationTime", 0L) : defaultTime;
                                    String navigationId = stored.has("navigationId") ? stored.optString("navigationId", "") : defaultNavigationId;
                                    retryObject.put("orderId", retryOrderId);
                                    retryObject.put("orderState", retryState);
                                    retryObject.put("routePath", routePath);
                                    retryObject.put("navigationTime", navigationTime);
                                    retryObject.put("navigationId", navigationId);
                                    retryObject.put("retry", 1);
                                    monitor.saveStoredValue(retryOrderId + "##" + retryState, retryObject.toString());
                                } catch (JSONException e1) {
                                    e1.printStackTrace();
                                }
                            }
                            DriverOrderNavigator.this.mainHandler.postDelayed(new Runnable() {
                                @Override
                                public final void run() {
                                    RequestSender.send("open_sdk_route", "navipath", payload, new NetClient.Callback() {
                                        @Override
                                        public final void onResult(int respCode, String resp) {
                                            if (respCode == 200) {
                                                NaviConfig.getInstance().saveOrderState(payload.toString());
                                            } else {
                                                Map<String, String> hashMap = new HashMap<>();
                                                hashMap.put("action", "sdk_calc_route_upload_fail");
                                                hashMap.put("routePath", payload.toString());
                                                AtonLogger.log("sdk", "sdk_calc_route_upload_fail", hashMap);
                                            }
                                        }
                                    });
                                }
                            }, 30000L);
                        } else {
                            NaviConfig.getInstance().saveOrderState(payload.toString());
                        }
                    }
                });
                // The state is recorded as uploaded right after sending, whatever the reply, so
                // shouldUploadRoute does not send it again.
                if (this.uploadedOrderStates == null) {
                    this.uploadedOrderStates = new ArrayList<>();
                }
                this.uploadedOrderStates.add(Integer.valueOf(this.orderState));
                Map hashMap = new HashMap<>();
                hashMap.put("action", "uploadRouteByLog");
                hashMap.put("orderId", this.orderId);
                hashMap.put("orderState", "" + this.orderState);
                AtonLogger.log("sdk", "upload_navipath", hashMap);
            } else {
                // Fewer than 5 points are not uploaded. The log records the point count, or null,
                // and routeSource.
                Map hashMap2 = new HashMap<>();
                hashMap2.put("action", "sdk_navipath_error");
                hashMap2.put("orderId", this.orderId);
                hashMap2.put("orderState", "" + this.orderState);
                hashMap2.put("source", this.routeSource);
                hashMap2.put("reason", coordList == null ? "coordList==null" : "coordList.size=" + coordList.size());
                AtonLogger.log("sdk", "sdk_navipath_error", hashMap2);
            }
        } catch (Exception e) {
            Map hashMap3 = new HashMap<>();
            hashMap3.put("action", "uploadRouteByLog");
            hashMap3.put("orderId", this.orderId);
            hashMap3.put("orderState", "" + this.orderState);
            hashMap3.put("msg", "error:" + Log.getStackTraceString(e));
            AtonLogger.log("sdk", "upload_navipath", hashMap3);
            e.printStackTrace();
        }
    }

    @Override
    public final void setNaviStateCallback(JsFunctionCallback cb) {
        this.naviStateCallback = cb;
    }

    @Override
    public final void setRouteNotifyCallback(JsFunctionCallback cb) {
        this.routeNotifyCallback = cb;
    }

    @Override
    public final void close() {
        this.routeNotifyCallback = null;
    }

    @Override
    public final void start() {
        recalculateRoute();
    }

    @Override
    public final void setCalcResultCallback(JsFunctionCallback cb) {
        this.calcResultCallback = cb;
    }

    @Override
    public final void stop() {
        this.calcResultCallback = null;
    }

    /**
     * Switches multiple-route mode and logs it. Unlike most setters it does not check routeManager
     * for null.
     */
    @Override
    public final void setEnabled(boolean enabled) {
        this.routeManager.setMultipleRouteMode(enabled);
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("orderId", this.orderId);
            jSONObject.put("action", "setMultipleRouteNaviMode");
            jSONObject.put("value", enabled);
            jSONObject.put("orderState", this.orderState);
            AtonLogger.logEvent("sdk", "sdk_muti_route", jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Finds the action whose id matches and replaces its icon path, reloading the icon when an Ajx
     * context exists. The id is written back unchanged, and an unknown id changes nothing.
     */
    @Override
    public final void setTitle(String arg) {
        if (this.naviViewHolder != null) {
            NaviInfoCallbackImpl holder = this.naviViewHolder;
            IAjxContext pageContext = this.ajxContext;
            if (arg != null && holder.actionIds.size() > 0) {
                try {
                    JSONObject object = new JSONObject(arg);
                    String id = object.optString("id");
                    String path = object.optString("path");
                    for (int i = 0; i < holder.actionIds.size(); i++) {
                        if (id.equals(holder.actionIds.get(i))) {
                            holder.actionIds.set(i, id);
                            holder.actionPaths.set(i, path);
                            if (pageContext != null) {
                                holder.actionIcons.get(i).setImageBitmap(BitmapLoader.loadBitmap(pageContext, holder.actionPaths.get(i)));
                            }
                            return;
                        }
                    }
                    return;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Only the progress bar whose tag matches reacts. The loading animation is paused and hidden,
     * the bar is shown at 50, message 2 is sent to the holder's handler and seeking is set.
     */
    @Override
    public final void showActionProgress(String tag) {
        if (this.naviViewHolder != null) {
            NaviInfoCallbackImpl holder = this.naviViewHolder;
            if (holder.progressBar != null && tag.equals(holder.progressBar.getTag())) {
                if (holder.loadingView != null) {
                    holder.loadingView.pauseAnimation();
                    holder.loadingView.setVisibility(View.GONE);
                }
                if (holder.progressBar != null && holder.bottomText != null) {
                    holder.progressBar.setVisibility(View.VISIBLE);
                    holder.progressBar.setProgress(50);
                    holder.progress = holder.progressBar.getProgress();
                    holder.bottomText.setVisibility(View.VISIBLE);
                    holder.progressHandler.sendEmptyMessage(2);
                    holder.seeking = true;
                }
            }
        }
    }

    /**
     * Reverses showActionProgress for the matching tag: the loading animation restarts and the bar
     * and bottom text are hidden.
     */
    @Override
    public final void hideActionProgress(String tag) {
        if (this.naviViewHolder != null) {
            NaviInfoCallbackImpl holder = this.naviViewHolder;
            if (holder.progressBar != null && tag.equals(holder.progressBar.getTag())) {
                if (holder.loadingView != null) {
                    holder.loadingView.playAnimation();
                    holder.loadingView.setVisibility(View.VISIBLE);
                }
                if (holder.progressBar != null && holder.bottomText != null) {
                    holder.progressBar.setVisibility(View.GONE);
                    holder.bottomText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public final void setLabel(String arg) {
        if (this.naviViewHolder != null) {
            NaviInfoCallbackImpl holder = this.naviViewHolder;
            if (holder.bottomText != null) {
                holder.bottomText.setText(arg);
            }
        }
    }

    /**
     * Reads the "center" object and rebuilds the description text and action list. A color that
     * does not start with "#" is looked up in the SaaS color config and becomes "#" plus the value
     * from its fifth character on. Any JSON error keeps the values read so far.
     */
    @Override
    public final void setColor(String arg) {
        if (this.naviViewHolder != null) {
            NaviInfoCallbackImpl holder = this.naviViewHolder;
            if (holder.descText != null) {
                String desc1 = "";
                String desc1Color = "";
                String desc2 = "";
                String desc2Color = "";
                try {
                    JSONObject object = new JSONObject(arg).optJSONObject("center");
                    desc1 = object.optString("desc1");
                    desc1Color = object.optString("desc1FontColor");
                    if (!desc1Color.startsWith("#")) {
                        desc1Color = "#" + Ajx.getInstance().getSaasColorConfig(desc1Color).substring(4);
                    }
                    if (object.has("desc2")) {
                        desc2 = object.optString("desc2");
                    }
                    if (object.has("desc2FontColor")) {
                        desc2Color = object.optString("desc2FontColor");
                        if (!desc2Color.startsWith("#")) {
                            desc2Color = "#" + Ajx.getInstance().getSaasColorConfig(desc2Color).substring(4);
                        }
                    }
                    String bgColor = object.optString("bgColor");
                    if (!bgColor.startsWith("#")) {
                        new StringBuilder("#").append(Ajx.getInstance().getSaasColorConfig(bgColor).substring(2));
                    }
                    // A new actions array replaces the old ids, paths and action views. Without
                    // one the ids are cleared, which centres the text below.
                    if (object.has("actions")) {
                        JSONArray array = object.optJSONArray("actions");
                        if (holder.actionIds.size() > 0) {
                            holder.removeActionViews();
                            holder.actionIds.clear();
                        }
                        if (holder.actionPaths.size() > 0) {
                            holder.actionPaths.clear();
                        }
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject action = array.optJSONObject(i);
                            String id = action.optString("id");
                            String path = action.optString("path");
                            holder.actionIds.add(id);
                            holder.actionPaths.add(path);
                        }
                    } else if (holder.actionIds != null) {
                        holder.actionIds.clear();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, -2);
                params.weight = 1.0F;
                params.gravity = 16;
                holder.descText.setLayoutParams(params);
                // Builds HTML such as "<font color='#333333'>Pick up</font>", adding a second font
                // span only when both desc2 and its color are set.
                String firstPart = "<font color='" + desc1Color + "'>" + desc1 + "</font>";
                String html = !TextUtils.isEmpty(desc2Color) && !TextUtils.isEmpty(desc2)
                        ? firstPart + "<font color='" + desc2Color + "'>" + desc2 + "</font>" : firstPart;
                holder.descText.setText(Html.fromHtml(html));
                holder.descText.setTextSize(15.0F);
                holder.descText.getPaint().setFakeBoldText(true);
                holder.descText.setSingleLine();
                holder.descText.setEllipsize(TextUtils.TruncateAt.valueOf("END"));
                // With no actions the text is centred and every action icon is removed before
                // addActionViews runs.
                if (holder.actionIds.size() == 0) {
                    holder.descText.setGravity(Gravity.CENTER);
                }
                if (holder.actionIds.size() == 0) {
                    for (int i = holder.actionIcons.size() - 1; i >= 0; i--) {
                        holder.actionContainer.removeView(holder.actionIcons.get(i));
                    }
                }
                holder.addActionViews();
                holder.actionContainer.postInvalidate();
            }
        }
    }

    /**
     * Needs a non-empty orderId and a non-zero orderState. It applies the state, removes the old
     * way-point markers, parses passengersWay again and pushes the resulting way points, which may
     * be null.
     */
    @Override
    public final void updateOrderInfo(String str) {
        try {
            JSONObject jSONObject = new JSONObject(str);
            String order = jSONObject.optString("orderId");
            int optInt = jSONObject.optInt("orderState");
            if (!TextUtils.isEmpty(order) && optInt != 0) {
                setViewMode(optInt);
                if (this.wayPointMarkers != null && this.wayPointMarkers.size() > 0) {
                    for (Marker marker : this.wayPointMarkers) {
                        marker.setVisible(false);
                        marker.remove();
                        marker.destroy();
                    }
                    this.wayPointMarkers.clear();
                }
                parsePassengersWay(jSONObject);
                this.routeManager.setWayPoints(this.wayPoints);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The JavaScript switch that lets guidance be spoken while the listener manager is not
     * enabled.
     */
    @Override
    public final void setVisible2(boolean flag) {
        this.playSound = flag;
    }

    /**
     * Sets ready and closes all pages when more than one page is open.
     */
    @Override
    public final void pause() {
        this.ready = true;
        ArrayList<Page2> pageItems = PageDialogManager.getPageItems();
        if (pageItems != null && pageItems.size() > 1) {
            PageDialogManager.getCurrentPage().closeAll();
        }
    }

    /**
     * Builds the overlays and way points from the passengersWay array and draws a marker for each.
     * startName gets this orderId, startAddress the entry's orderId, startCode its sctxOrderId,
     * startType its orderState, routeStrategy its pointType and routeLength its priority.
     */
    @Override
    public final void parsePassengersWay(JSONObject jSONObject) {
        this.baseZ = 151;
        this.startEndZ = 201;
        try {
            JSONArray optJSONArray = jSONObject.optJSONArray("passengersWay");
            if (optJSONArray != null && optJSONArray.length() > 0) {
                this.overlays = new ArrayList<>();
                for (int i = 0; i < optJSONArray.length(); i++) {
                    JSONObject optJSONObject = optJSONArray.optJSONObject(i);
                    if (optJSONObject != null) {
                        NaviRouteInfo routeInfo = new NaviRouteInfo();
                        routeInfo.startName = this.orderId;
                        routeInfo.startAddress = optJSONObject.optString("orderId");
                        routeInfo.startCode = optJSONObject.optString("sctxOrderId");
                        routeInfo.startType = optJSONObject.optInt("orderState");
                        routeInfo.routeStrategy = optJSONObject.optInt("pointType");
                        routeInfo.routeLength = optJSONObject.optInt("priority");
                        JSONObject pickUpObject = optJSONObject.optJSONObject("pickUpPos");
                        double pickUpLon = pickUpObject.optDouble("lon");
                        double pickUpLat = pickUpObject.optDouble("lat");
                        // A position is used only when both lon and lat are positive. Its icon
                        // comes from "icon", falling back to the textures object's icon and text.
                        if (pickUpLon > 0.0 && pickUpLat > 0.0) {
                            routeInfo.startLatLng = new LatLng(pickUpLat, pickUpLon);
                            routeInfo.endName = pickUpObject.optString("icon");
                            if (TextUtils.isEmpty(routeInfo.endName) && pickUpObject.has("textures")) {
                                JSONObject textures = pickUpObject.optJSONObject("textures");
                                routeInfo.endName = textures.optString("icon");
                                routeInfo.endAddress = textures.optString("text");
                            }
                        }
                        JSONObject endObject = optJSONObject.optJSONObject("endPos");
                        double endLon = endObject.optDouble("lon");
                        double endLat = endObject.optDouble("lat");
                        if (endLon > 0.0 && endLat > 0.0) {
                            routeInfo.endLatLng = new LatLng(endLat, endLon);
                            routeInfo.endCode = endObject.optString("icon");
                            if (TextUtils.isEmpty(routeInfo.endCode) && endObject.has("textures")) {
                                JSONObject textures = endObject.optJSONObject("textures");
                                routeInfo.endCode = textures.optString("icon");
                                routeInfo.endType = textures.optString("text");
                            }
                        }
                        // The switch and replaceMsg values feed the way-point phrase substitution
                        // in onGetNavigationText.
                        JSONObject ttsConfig = optJSONObject.optJSONObject("wayPointTTSTextConfig");
                        if (ttsConfig != null) {
                            routeInfo.isSelected = ttsConfig.optBoolean("switch");
                            routeInfo.routeId = ttsConfig.optString("replaceMsg");
                        }
                        this.overlays.add(routeInfo);
                    }
                }
                if (this.overlays != null && this.overlays.size() > 0) {
                    this.wayPoints = new ArrayList<>();
                    if (this.wayPointMarkers != null && this.wayPointMarkers.size() > 0) {
                        for (Marker marker : this.wayPointMarkers) {
                            marker.setVisible(false);
                            marker.remove();
                            marker.destroy();
                        }
                        this.wayPointMarkers.clear();
                    }
                    this.wayPointMarkers = new ArrayList<>();
                    // Starts from the next start/end z-index and steps down 2 per entry. pointType
                    // 3 markers use that value and one less, while types 1 and 2 use the entry's
                    // priority instead.
                    int zIndex = zIndexFor("startEnd");
                    for (NaviRouteInfo startPoint : this.overlays) {
                        AMap y = this.map;
                        List<Marker> list = this.wayPointMarkers;
                        String icon = null;
                        LayoutInflater from = LayoutInflater.from(this.context);
                        // pointType 1 marks the pickup point. With tip text the view is captured
                        // as wide as the measured text by 100, without it as 56 by 56. A missing
                        // or failed icon keeps the layout's default image.
                        if (startPoint.routeStrategy == 1) {
                            String tipText = startPoint.endAddress;
                            if (TextUtils.isEmpty(tipText)) {
                                View view = from.inflate(R.layout.marker_via_point_notips, null);
                                ImageView imageView = (ImageView) view.findViewById(R.id.marker_icon);
                                if (!TextUtils.isEmpty(startPoint.endName)) {
                                    icon = startPoint.endName;
                                }
                                LatLng latLng = startPoint.startLatLng;
                                if (!TextUtils.isEmpty(icon)) {
                                    Bitmap load = BitmapLoader.loadBitmap(this.ajxContext, icon);
                                    if (load != null) {
                                        imageView.setImageBitmap(load);
                                    }
                                }
                                Marker addMarker = y.addMarker(buildMarkerOptions(latLng, ViewCapture.captureView(view, 56, 56)));
                                addMarker.setTitle("passengerVia");
                                addMarker.setZIndex(startPoint.routeLength);
                                list.add(addMarker);
                            } else {
                                View view = from.inflate(R.layout.marker_via_point, null);
                                TextView textView = (TextView) view.findViewById(R.id.tip_tv);
                                ImageView imageView2 = (ImageView) view.findViewById(R.id.marker_icon);
                                if (!TextUtils.isEmpty(startPoint.endName)) {
                                    icon = startPoint.endName;
                                }
                                LatLng latLng2 = startPoint.startLatLng;
                                if (!TextUtils.isEmpty(icon)) {
                                    Bitmap load = BitmapLoader.loadBitmap(this.ajxContext, icon);
                                    if (load != null) {
                                        imageView2.setImageBitmap(load);
                                    }
                                }
                                textView.setText(tipText);
                                Paint paint = new Paint();
                                paint.setTextSize(textView.getTextSize());
                                Marker addMarker = y.addMarker(buildMarkerOptions(latLng2, ViewCapture.captureView(view, DisplayUtils.measureText(paint, tipText), 100)));
                                addMarker.setTitle("passengerVia");
                                addMarker.setZIndex(startPoint.routeLength);
                                list.add(addMarker);
                            }
                        } else if (startPoint.routeStrategy == 2) {
                            String tipText = startPoint.endType;
                            if (TextUtils.isEmpty(tipText)) {
                                View view = from.inflate(R.layout.marker_via_point_notips, null);
                                ImageView imageView3 = (ImageView) view.findViewById(R.id.marker_icon);
                                if (!TextUtils.isEmpty(startPoint.endCode)) {
                                    icon = startPoint.endCode;
                                }
                                LatLng latLng3 = startPoint.endLatLng;
                                if (!TextUtils.isEmpty(icon)) {
                                    Bitmap load3 = BitmapLoader.loadBitmap(this.ajxContext, icon);
                                    if (load3 != null) {
                                        imageView3.setImageBitmap(load3);
                                    }
                                }
                                Marker addMarker = y.addMarker(buildMarkerOptions(latLng3, ViewCapture.captureView(view, 56, 56)));
                                addMarker.setTitle("passengerVia");
                                addMarker.setZIndex(startPoint.routeLength);
                                list.add(addMarker);
                            } else {
                                View view = from.inflate(R.layout.marker_via_point, null);
                                TextView textView2 = (TextView) view.findViewById(R.id.tip_tv);
                                ImageView imageView4 = (ImageView) view.findViewById(R.id.marker_icon);
                                if (!TextUtils.isEmpty(startPoint.endCode)) {
                                    icon = startPoint.endCode;
                                }
                                LatLng latLng4 = startPoint.endLatLng;
                                if (!TextUtils.isEmpty(icon)) {
                                    Bitmap load2 = BitmapLoader.loadBitmap(this.ajxContext, icon);
                                    if (load2 != null) {
                                        imageView4.setImageBitmap(load2);
                                    }
                                }
                                textView2.setText(tipText);
                                Paint paint2 = new Paint();
                                paint2.setTextSize(textView2.getTextSize());
                                Marker addMarker = y.addMarker(buildMarkerOptions(latLng4, ViewCapture.captureView(view, DisplayUtils.measureText(paint2, tipText), 100)));
                                addMarker.setTitle("passengerVia");
                                addMarker.setZIndex(startPoint.routeLength);
                                list.add(addMarker);
                            }
                        } else if (startPoint.routeStrategy == 3) {
                            View view = from.inflate(R.layout.marker_via_point_notips, null);
                            ImageView imageView5 = (ImageView) view.findViewById(R.id.marker_icon);
                            if (!TextUtils.isEmpty(startPoint.endName)) {
                                Bitmap load4 = BitmapLoader.loadBitmap(this.ajxContext, startPoint.endName);
                                if (load4 != null) {
                                    imageView5.setImageBitmap(load4);
                                    Bitmap captureView = ViewCapture.captureView(view, 56, 56);
                                    Marker addMarker = y.addMarker(buildMarkerOptions(startPoint.startLatLng, captureView));
                                    addMarker.setTitle("passengerVia");
                                    addMarker.setZIndex(zIndex);
                                    list.add(addMarker);
                                }
                            }
                            if (!TextUtils.isEmpty(startPoint.endCode)) {
                                Bitmap load5 = BitmapLoader.loadBitmap(this.ajxContext, startPoint.endCode);
                                if (load5 != null) {
                                    imageView5.setImageBitmap(load5);
                                    Bitmap captureView = ViewCapture.captureView(view, 56, 56);
                                    Marker addMarker = y.addMarker(buildMarkerOptions(startPoint.endLatLng, captureView));
                                    addMarker.setZIndex(zIndex - 1);
                                    addMarker.setTitle("passengerVia");
                                    list.add(addMarker);
                                }
                            }
                        }
                        // Way points: type 1 adds a pickup point (kind 0), type 3 adds pickup and
                        // drop-off, and every other type adds a drop-off point (kind 1). All are
                        // keyed by sctxOrderId.
                        zIndex -= 2;
                        if (startPoint.routeStrategy == 1) {
                            this.wayPoints.add(new WayPointInfo(0, startPoint.startCode, startPoint.startLatLng));
                            continue;
                        }
                        if (startPoint.routeStrategy == 3) {
                            this.wayPoints.add(new WayPointInfo(0, startPoint.startCode, startPoint.startLatLng));
                            this.wayPoints.add(new WayPointInfo(1, startPoint.startCode, startPoint.endLatLng));
                            continue;
                        }
                        this.wayPoints.add(new WayPointInfo(1, startPoint.startCode, startPoint.endLatLng));
                    }
                    // The camera is fitted to the way-point markers within the overlay margins
                    // only outside states 45000 and 65000. An exception here is caught and logged
                    // by the outer catch.
                    if (this.orderState != 45000 && this.orderState != 65000) {
                        LatLngBounds.Builder builder = new LatLngBounds.Builder();
                        for (Marker position : this.wayPointMarkers) {
                            builder.include(position.getPosition());
                        }
                        if (this.orderState == 65000) {
                            Location lastLocation = LocationService.getInstance().getCurrentLocation(true);
                            builder.include(new LatLng(lastLocation.getLatitude(), lastLocation.getLongitude()));
                        }
                        LatLngBounds build = builder.build();
                        this.map.animateCamera(CameraUpdateFactory.newLatLngBoundsRect(build, this.overlayOptions.getMarginLeft(),
                                this.overlayOptions.getMarginRight(), this.overlayOptions.getMarginTop(),
                                this.overlayOptions.getMarginBottom()));
                    }
                } else {
                    this.wayPoints = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public final void log(String message) {
    }

    @Override
    public final void setDoneCallback(JsFunctionCallback callback) {
    }

    @Override
    public final void setRouteStatusCallback(JsFunctionCallback cb) {
        this.routeStatusCallback = cb;
    }

    /**
     * car gives 251, route 51, passenger 1 and any other name 10. startEnd increments startEndZ
     * and returns the new value, so after a reset to 201 the calls give 202, 203 and so on.
     */
    private int zIndexFor(String event) {
        int zIndex = 1;
        switch (event) {
            case "car":
                zIndex = 251;
                break;
            case "route":
                zIndex = 51;
                break;
            case "passenger":
                break;
            case "startEnd":
                zIndex = this.startEndZ + 1;
                this.startEndZ = zIndex;
                break;
            default:
                zIndex = 10;
                break;
        }
        return zIndex;
    }

    /**
     * Centres the bitmap on the position through a 0.5, 0.5 anchor.
     */
    private static MarkerOptions buildMarkerOptions(LatLng latLng, Bitmap b) {
        MarkerOptions markerOptions = new MarkerOptions();
        markerOptions.position(latLng);
        markerOptions.icon(BitmapDescriptorFactory.fromBitmap(b));
        markerOptions.anchor(0.5f, 0.5f);
        return markerOptions;
    }

    /**
     * Converts every queued location into an SCTX trace point with accuracy, bearing, altitude,
     * time, speed and position. With an empty queue nothing is sent. Otherwise the points go to
     * the route manager and, as JSON with errorCode 0, to the location JavaScript callback if one
     * is set.
     */
    private void uploadTraceLocations() {
        Iterator<AMapLocation> it = LocationService.getInstance().locationQueue.iterator();
        List<SCTXTraceLocation> arrayList = new ArrayList<>();
        while (it.hasNext()) {
            AMapLocation aMapLocation = it.next();
            SCTXTraceLocation sCTXTraceLocation = new SCTXTraceLocation();
            sCTXTraceLocation.setAccuracy(aMapLocation.getAccuracy());
            sCTXTraceLocation.setDirection(aMapLocation.getBearing());
            sCTXTraceLocation.setHeight(aMapLocation.getAltitude());
            sCTXTraceLocation.setLocatetime(aMapLocation.getTime());
            sCTXTraceLocation.setSpeed(aMapLocation.getSpeed());
            sCTXTraceLocation.setLocation(new LatLng(aMapLocation.getLatitude(), aMapLocation.getLongitude()));
            arrayList.add(sCTXTraceLocation);
        }
        if (!arrayList.isEmpty()) {
            this.routeManager.routeManager.setHistoryPoints(arrayList);
            JSONObject jSONObject = new JSONObject();
            try {
                jSONObject.put("errorCode", 0);
                jSONObject.put("locations", JsonUtil.toJson(arrayList));
                JsFunctionCallback jsFunctionCallback = LocationService.getInstance().jsCallback;
                if (jsFunctionCallback != null) {
                    jsFunctionCallback.callback(jSONObject.toString());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Module 0 shows the bottom and main panels and clears panel 3. Module 1, used for a rebuild,
     * leaves the panels alone. Both then apply the stored preferences, locate the containers,
     * place the custom view and switch the map into navigation view.
     */
    public final void initNaviViews(int naviModule) {
        if (naviModule == 0) {
            Activity activity = ActivityHolder.getActivity();
            if (activity instanceof BaseMapActivity) {
                ((BaseMapActivity) activity).showPanel(0, this.naviViewHolder.getCustomNaviBottomView());
                ((BaseMapActivity) activity).showPanel(1, this.naviViewHolder.getCustomNaviView());
                ((BaseMapActivity) activity).showPanel(3, null);
            }
        }
        this.mapView.naviView.findViewById(R.id.road_name_container).setVisibility(View.GONE);
        this.routeOverlay.options.setShowDefaultNaviLayout(true);
        this.routeOverlay.options.setShowTrafficButton(true);
        this.routeOverlay.options.setDrawBackupRouteOverlay(false);
        // This condition is true only when playsound is "3", which turns on quiet mode and stops
        // current speech.
        if (!NaviConfig.getInstance().backupStore.getString("playsound", "").equals("1") && !NaviConfig.getInstance().backupStore.getString("playsound", "").equals("2")
                && NaviConfig.getInstance().backupStore.getString("playsound", "").equals("3")) {
            this.quietMode = true;
            MapModeController.getInstance().stopSpeaking();
        } else {
            this.quietMode = false;
        }
        // caption "2" gives angle mode 1, anything else 0. viewMode "2" and "3" give map modes 12
        // and 13, anything else 11. autochange "1" enables auto zoom, anything else disables it.
        if (NaviConfig.getInstance().backupStore.getString("caption", "").equals("1")) {
            this.routeOverlay.buildAngleMode(0);
        } else if (NaviConfig.getInstance().backupStore.getString("caption", "").equals("2")) {
            this.routeOverlay.buildAngleMode(1);
        } else {
            this.routeOverlay.buildAngleMode(0);
        }
        if (NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("1")) {
            this.routeOverlay.buildMapMode(11);
        } else if (NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("2")) {
            this.routeOverlay.buildMapMode(12);
        } else if (NaviConfig.getInstance().backupStore.getString("viewMode", "").equals("3")) {
            this.routeOverlay.buildMapMode(13);
        } else {
            this.routeOverlay.buildMapMode(11);
        }
        if (NaviConfig.getInstance().backupStore.getString("autochange", "").equals("1")) {
            this.routeOverlay.setAutoChangeZoom(true);
        } else if (NaviConfig.getInstance().backupStore.getString("autochange", "").equals("0")) {
            this.routeOverlay.setAutoChangeZoom(false);
        } else {
            this.routeOverlay.setAutoChangeZoom(false);
        }
        this.naviContainer = (RelativeLayout) this.mapView.naviView.findViewById(R.id.navi_sdk_navi_container);
        this.lbsMiddleLayout = (RelativeLayout) this.mapView.naviView.findViewById(R.id.navi_sdk_lbs_navi_middle_layout);
        // The 60 by 60 dp custom view sits 25 and 24 pixels from the left and top, and rule 3
        // (RelativeLayout.BELOW) places it under the middle layout.
        this.customViewParams.setMargins(25, 24, 0, 0);
        this.customViewParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        this.customViewParams.addRule(3, R.id.navi_sdk_lbs_navi_middle_layout);
        this.mapView.applyOptions(this.routeOverlay);
        this.mapView.setViewMode(1);
        // The theme manager gets this map view and options so the settings panel restyles the same
        // navigation view.
        DayNightThemeManager.getInstance(this.context).styleApplier = this.mapView;
        DayNightThemeManager.getInstance(this.context).displayOptions = this.routeOverlay;
    }

    /**
     * Zeroes the container margins, switches the map out of navigation view 10 ms later, after the
     * layout change, then runs the shared exit steps.
     */
    public final void exitNaviView() {
        this.containerParams.setMargins(0, 0, 0, 0);
        this.containerLayout.setLayoutParams(this.containerParams);
        this.containerLayout.postDelayed(new Runnable() {
            @Override
            public final void run() {
                DriverOrderNavigator.this.mapView.setViewMode(0);
            }
        }, 10L);
        onExitNavi();
    }

    /**
     * Cancels any pending route retry and clears the departure entry and quiet mode. Speech from
     * both the engine and the controller is stopped only when mapMode is 2, as set by
     * onNaviBackClick.
     */
    private void onExitNavi() {
        this.mainHandler.removeMessages(0);
        this.prepareSpoken.remove(this.orderId);
        this.quietMode = false;
        try {
            JSONObject jSONObject = new JSONObject();
            jSONObject.put("orderId", this.orderId);
            jSONObject.put("type", 0);
            AtonLogger.logEvent("sdk", "sdk_exit_navi", jSONObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (NaviAjxListenerManager.getInstance().mapMode == 2) {
            AMapNavi.getInstance(AMapAppGlobal.getApplication()).stopSpeak();
            MapModeController.getInstance().stopSpeaking();
            try {
                JSONObject jSONObject2 = new JSONObject();
                jSONObject2.put("orderId", this.orderId);
                jSONObject2.put("type", 0);
                AtonLogger.logEvent("sdk", "exit_navi_by_hand", jSONObject2.toString());
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    // Retries route calculation once the network is back, otherwise schedules another check.
    static final class WeakMessageHandler extends Handler {
        /**
         * Held weakly, so a pending delayed retry does not keep a destroyed navigator alive; the
         * message is ignored once it is collected.
         */
        private WeakReference<DriverOrderNavigator> navigatorRef;

        WeakMessageHandler(DriverOrderNavigator navigator) {
            this.navigatorRef = new WeakReference<>(navigator);
        }

        @Override
        public final void handleMessage(Message msg) {
            // Every message is handled the same way, whatever its what value. While offline it
            // keeps rescheduling itself every 5 minutes until the network returns or the navigator
            // is collected, and exceptions are logged instead of thrown.
            try {
                DriverOrderNavigator navigator = this.navigatorRef.get();
                if (navigator != null) {
                    if (NetworkMonitor.isConnected(AMapAppGlobal.getApplication())) {
                        navigator.recalculateRoute();
                    } else {
                        ToastHelper.showShort(AMapAppGlobal.getApplication().getString(R.string.error_network_failure_retry));
                        navigator.scheduleNetworkRetry();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Map<String, String> hashMap = new HashMap<>();
                hashMap.put("action", "mMainHandler");
                hashMap.put("msg", Log.getStackTraceString(e));
                AtonLogger.log("sdk", "exception", hashMap);
            }
        }
    }
}
