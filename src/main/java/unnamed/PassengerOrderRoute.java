/*
 * Shows a passenger's view of a ride order on an AMap map: a route manager draws the car, pickup
 * and destination markers, and a tip bubble above the car shows distance, time, wait time or
 * price. setViewMode maps the host's order codes to an internal order state (0 to 4) and a tip
 * stage, and both are pushed to the route manager. Route and driver updates from the manager are
 * stored in fields, and refreshTip posts a message so that TipHandler rebuilds the tip on the main
 * looper. Before pickup, a one-off driving route search can draw a separate overlay between the
 * start and end points.
 */
package unnamed;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.RideRouteResult;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.PassengerRouteManager;
import com.amap.sctx.SCTXTestConfig;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.common.R;
import com.autonavi.server.aos.serverkey;

import java.lang.ref.WeakReference;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class PassengerOrderRoute extends BaseOrderOverlay {

    /**
     * Tip stage constants that select which layout TipHandler fills in and whether it keeps
     * ticking.
     */
    public static final class TipStage {
        protected TipStage() {
        }

        public static final int STAGE_PICKUP = 1;
        public static final int STAGE_WAITING = 2;
        public static final int STAGE_SERVICE = 3;

        private static final int[] ALL_STAGES = {STAGE_PICKUP, STAGE_WAITING, STAGE_SERVICE};

        /**
         * Returns a copy so callers cannot alter the shared stage array.
         */
        public static int[] values() {
            return ALL_STAGES.clone();
        }
    }

    /**
     * Pickup and destination used by sendOrderCreate, the drive route search and the camera;
     * putValue can replace them.
     */
    LatLng startPoint = null;
    LatLng endPoint = null;
    LatLng driverPosition;
    double price;
    private RouteSearch routeSearch;
    /**
     * Wait start in epoch milliseconds, compared against System.currentTimeMillis; -1 means no
     * start is known yet, and setDuration only accepts a value while it is still -1.
     */
    long waitStartTime = -1;
    int tipStage = TipStage.STAGE_PICKUP;
    JsFunctionCallback passengerRouteCallback;
    RouteOverlay driveRouteOverlay;
    /**
     * Latest remaining distance and estimated time from the route manager's status callback,
     * formatted by TipHandler as metres and seconds.
     */
    float remainingDistance;
    long estimatedTime;
    /**
     * Callbacks grouped by an integer type; only type 1 is read, when the tip info window is
     * clicked.
     */
    Map<Integer, List<JsFunctionCallback>> callbacksByType = new HashMap<>();
    /**
     * Internal order state passed to routeManager.setOrderState: 0 before pickup, then 1 pickup, 2
     * waiting, 3 in service, 4 complete.
     */
    int orderState3 = 0;// 设置订单状态
    View taxiView;
    View priceDivider;
    View priceLayout;
    LinearLayout tipLayout;
    TextView tipText;
    TextView distanceText;
    TextView timeText;
    TextView priceText;
    LinearLayout tipView;
    PassengerRouteManager routeManager;
    /**
     * Bound to the main looper so every view update in handleMessage runs on the UI thread,
     * whichever thread calls refreshTip.
     */
    TipHandler tipHandler = new TipHandler(this, Looper.getMainLooper());
    private View tipStatusContainer;

    static final class TipHandler extends Handler {
        /**
         * Weak so a pending or repeating message does not keep the overlay alive; a cleared owner
         * makes the message a no-op.
         */
        private WeakReference<PassengerOrderRoute> ownerRef;

        TipHandler(PassengerOrderRoute owner, Looper looper) {
            super(looper);
            this.ownerRef = new WeakReference<>(owner);
        }

        @Override
        public final void handleMessage(Message msg) {
            PassengerOrderRoute owner = this.ownerRef.get();
            if (owner == null) {
                return;
            }

            String distText = null;
            String durationText = null;
            // Distance and time strings are only built for the pickup and service stages; the
            // waiting stage shows elapsed time instead.
            if (owner.tipStage == TipStage.STAGE_PICKUP || owner.tipStage == TipStage.STAGE_SERVICE) {
                float remainingDistance = owner.remainingDistance;
                long estimatedTime = owner.estimatedTime;
                String distanceSuffix = "米";
                // Below 1000 the value is truncated to whole metres, e.g. 850.7 gives "850米";
                // otherwise it becomes kilometres with one decimal, e.g. 1234.5 gives "1.2公里".
                if (remainingDistance < 1000) {
                    distText = (int) (remainingDistance) + distanceSuffix;
                } else {
                    DecimalFormat format = new DecimalFormat("0.0");
                    distText = format.format(remainingDistance / 1000f) + "公里";
                }

                // Anything under a minute shows as one minute; 150 s gives 2 minutes; 3725 s gives
                // 1 hour and (3725 % 3600) / 60 = 2 minutes; 7200 s gives "2小时" with the minutes
                // part left out.
                if (estimatedTime < 60) {
                    durationText = "1分钟";
                } else if (estimatedTime >= 60 && estimatedTime < 3600) {
                    long minus = ((int) estimatedTime / 60);
                    durationText = minus + "分钟";
                } else {
                    int mins = (int) estimatedTime % 3600 / 60;
                    durationText = (int) (estimatedTime / 3600) + "小时" + (mins > 0 ? mins + "分钟" : "");
                }
            }

            // Opaque grey colour applied to the leading label of each tip so it stands apart from
            // the values.
            ForegroundColorSpan redSpan = new ForegroundColorSpan(0xff8e8e8e);
            switch (owner.tipStage) {
                case TipStage.STAGE_PICKUP: {
                    owner.tipLayout.setVisibility(View.GONE);
                    owner.tipText.setVisibility(View.VISIBLE);
                    owner.tipText.setMinEms(8);

                    StringBuilder stringBuilder = new StringBuilder();
                    stringBuilder.append("距您 ").append(distText).append(" 约").append(durationText);
                    String tip = stringBuilder.toString();
                    SpannableString ss = new SpannableString(tip);
                    // Colours only the first two characters, the label before the distance.
                    ss.setSpan(redSpan, 0, 2, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    owner.tipText.setText(ss);
                    owner.showTip();
                    break;
                }
                case TipStage.STAGE_SERVICE: {
                    owner.tipLayout.setVisibility(View.VISIBLE);
                    owner.tipText.setVisibility(View.GONE);

                    String tip = "距离终点 " + distText;
                    SpannableString ss = new SpannableString(tip);
                    ss.setSpan(redSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    owner.distanceText.setText(ss);

                    String tip2 = "预计行驶 " + durationText;
                    ss = new SpannableString(tip2);
                    ss.setSpan(redSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                    owner.timeText.setText(ss);

                    // Tracks whether the bubble should be shown after the service layout is filled
                    // in; the serviceType 3 branch leaves it unshown.
                    boolean show = true;
                    if (owner.orderType == 302) {
                        owner.priceLayout.setVisibility(View.GONE);
                        owner.taxiView.setVisibility(View.VISIBLE);
                    } else if (owner.serviceType == 3) {
                        owner.priceLayout.setVisibility(View.GONE);
                        owner.priceDivider.setVisibility(View.GONE);
                        show = false;
                    } else {
                        // A zero price means none has been set by setScale2 yet, so a placeholder
                        // is written and the price block is hidden.
                        if (owner.price == 0.0) {
                            owner.priceText.setText("--");
                            owner.priceLayout.setVisibility(View.GONE);
                            owner.priceDivider.setVisibility(View.GONE);
                        } else {
                            owner.priceText.setText("" + owner.price);
                            owner.priceLayout.setVisibility(View.VISIBLE);
                            owner.priceDivider.setVisibility(View.VISIBLE);
                        }
                    }
                    if (show) {
                        owner.showTip();
                    }
                    break;
                }
                case TipStage.STAGE_WAITING: {
                    owner.tipLayout.setVisibility(View.GONE);
                    owner.tipText.setVisibility(View.VISIBLE);
                    owner.tipText.setMinEms(5);

                    long currentTime = System.currentTimeMillis();
                    String tip = null;
                    // Elapsed time is only shown when a start time is known and not in the future;
                    // a day or more yields no text and hides the tip.
                    if (owner.waitStartTime != -1 && currentTime >= owner.waitStartTime) {
                        long intervalTime = (currentTime - owner.waitStartTime) / 1000;
                        if (intervalTime >= 1 * 24 * 60 * 60) {
                            tip = null;
                        } else {
                            // Splits the elapsed seconds into clock parts; e.g. 3725 s gives
                            // "01:02:05", and 125 s gives "02:05" because the hour part is omitted
                            // when zero.
                            int s = (int) (intervalTime % 60);
                            int m = (int) (intervalTime / 60) % 60;
                            int h = (int) (intervalTime / 3600) % 24;

                            StringBuilder stringBuilder = new StringBuilder();
                            if (h > 0) {
                                if (h < 10) {
                                    stringBuilder.append("0");
                                }
                                stringBuilder.append(h).append(":");
                            }

                            if (m < 10) {
                                stringBuilder.append("0");
                            }
                            stringBuilder.append(m).append(":");

                            if (s < 10) {
                                stringBuilder.append("0");
                            }
                            stringBuilder.append(s);
                            tip = stringBuilder.toString();
                        }
                    }
                    if (tip != null) {
                        tip = "已等待 " + tip;
                        SpannableString ss = new SpannableString(tip);
                        ss.setSpan(redSpan, 0, 4, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

                        owner.tipText.setText(ss);
                        owner.showTip();
                    } else {
                        owner.hideTip();
                    }
                    // Reschedules itself every second so the wait clock keeps counting; refreshTip
                    // and notifyError remove pending messages, which ends this chain when the
                    // stage changes or the overlay is torn down.
                    owner.tipHandler.sendEmptyMessageDelayed(0, 1000);
                    break;
                }
            }
        }
    }

    private RouteSearch.OnRouteSearchListener routeSearchListener = new RouteSearch.OnRouteSearchListener() {
        @Override
        public final void onBusRouteSearched(BusRouteResult arg0, int arg1) {

        }

        @Override
        public final synchronized void onDriveRouteSearched(DriveRouteResult result, int errorCode) {
            // Accepts a result only for errorCode 1000, while no overlay exists and a search
            // started by refresh is still pending; reset clears routeSearching, so late results
            // are dropped.
            if (errorCode == 1000 && driveRouteOverlay == null && routeSearching) {
                // Cleared before the checks below, so an empty or null result also ends this
                // search and a later refresh may search again.
                routeSearching = false;
                if (result == null || result.getPaths() == null || result.getPaths().size() <= 0) {
                    return;
                }
                DrivePath path = result.getPaths().get(0);
                if (path == null) {
                    return;
                }
                driveRouteOverlay = new RouteOverlay(map, path, startPoint, endPoint);
                driveRouteOverlay.drawRoute();

                // Before pickup on serviceType 3 the camera centres on the start at zoom 16
                // instead of fitting the whole route.
                if (orderState3 == 0 && serviceType == 3) {
                    map.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 16));
                } else {
                    driveRouteOverlay.zoomToRoute(overlayOptions.getMarginLeft(), overlayOptions.getMarginTop(), overlayOptions.getMarginRight(),
                            overlayOptions.getMarginBottom());
                }
            }
        }

        @Override
        public final void onRideRouteSearched(RideRouteResult arg0, int arg1) {

        }

        @Override
        public final void onWalkRouteSearched(WalkRouteResult arg0, int arg1) {

        }
    };

    boolean routeSearching;

    public PassengerOrderRoute(IAjxContext context, AMap map, String orderId) {
        super(context, map, false, orderId);

        // Inflated once; the info window adapter returns this same view for the car marker, and
        // TipHandler edits its children in place.
        tipView = (LinearLayout) LayoutInflater.from(this.context).inflate(R.layout.map_tip_view, null);
        tipStatusContainer = tipView.findViewById(R.id.tip_status_container);
        // Hidden until showTip makes it visible.
        tipStatusContainer.setVisibility(View.GONE);
        priceText = tipView.findViewById(R.id.tip_price_info);
        timeText = tipView.findViewById(R.id.tip_time_info);
        distanceText = tipView.findViewById(R.id.tip_distance_info);
        tipText = tipView.findViewById(R.id.tip_tv);
        tipLayout = tipView.findViewById(R.id.tip_lyt);
        priceLayout = tipView.findViewById(R.id.lyt_price);
        priceDivider = tipView.findViewById(R.id.tip_divider);
        taxiView = tipView.findViewById(R.id.tip_taxi);

        int width720 = 720;
        int v = this.context.getResources().getDisplayMetrics().widthPixels;
        // On screens 720 pixels wide or narrower the price text is reduced to 13sp.
        if (v <= width720) {
            priceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        }

        overlayOptions.infoWindowAdapter(new AMap.ImageInfoWindowAdapter() {
            @Override
            public final long getInfoWindowUpdateTime() {
                // Asks the map to redraw the image info window every 1000 ms, so changes to the
                // tip view are reflected without reopening it.
                return 1000;
            }

            @Override
            public final View getInfoWindow(Marker marker) {
                // Raises the marker showing the bubble above the start and end markers, which are
                // set to z-index 1 below.
                marker.setZIndex(2.f);
                return PassengerOrderRoute.this.tipView;
            }

            @Override
            public final View getInfoContents(Marker marker) {
                return null;
            }

        });

        this.map.setOnInfoWindowClickListener(new AMap.OnInfoWindowClickListener() {
            @Override
            public final void onInfoWindowClick(Marker marker) {
                // Sends the order status JSON to every callback registered under type 1.
                List<JsFunctionCallback> callbacks = callbacksByType.get(1);
                if (callbacks != null) {
                    for (JsFunctionCallback callback : callbacks) {
                        callback.callback(buildStatusJson());
                    }
                }
            }
        });

        // Outside the "publish" server environment the SCTX test configuration is switched on.
        if (!"publish".equals(serverkey.getEnv())) {
            SCTXTestConfig.setTestEnable(true, 1);
        }
        // Must exist before sendOrderCreate, setViewMode and setMargins below, since they pass
        // state and margins to it.
        routeManager = new PassengerRouteManager(this.context, this.map, overlayOptions);
        new StringBuilder("PassengerRouteManager ").append(routeManager);
        routeManager.setViewMode(0);
        OrderProperty p = orderProperty;
        LatLng from = pickUpPos;
        LatLng to = endPos;
        // The start and end points have to be set before sendOrderCreate, which hands them to the
        // route manager.
        startPoint = from;
        endPoint = to;
        orderProperty = p;
        sendOrderCreate();
        // Replays the state, margins and wait start already held by the base class so the new
        // manager and tip match them.
        setViewMode(orderState);
        setMargins(offsetLeft, offsetTop, offsetRight ,offsetBottom);
        if (driverArriveTime != -1) {
            setDuration(driverArriveTime);
        }
        routeManager.setPassengerOverlayRouteCallback(new PassengerRouteManager.PassengerRouteCallback() {

            @Override
            public void onRouteStatusChange(int state, float totalDistance, long totalTime, float remainingDistance, long estimatedTime) {
                // Stored for TipHandler, which reads them when the refresh message is handled on
                // the main looper.
                PassengerOrderRoute.this.remainingDistance = remainingDistance;
                PassengerOrderRoute.this.estimatedTime = estimatedTime;
                refreshTip();
                new StringBuilder("state：").append(state).append("  remainingDistance:").append(remainingDistance)
                        .append(" estimatedTime:").append(estimatedTime);
            }

            @Override
            public void onDriverPositionChange(LatLng latLng) {
                driverPosition = latLng;
            }

            @Override
            public void onError(int errorCode, String message) {
                new StringBuilder("passenger  errorCode：").append(errorCode).append("  message:").append(message);
                // Errors are forwarded only when a callback is registered, and only for codes
                // 1014, 1015 and 1016; 1014 includes the manager's start point and 1015 its end
                // point.
                if (passengerRouteCallback != null) {
                    if (errorCode == 1014) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", errorCode);

                            JSONObject pos = new JSONObject();
                            pos.put("lat", routeManager.getStartPoint().latitude);
                            pos.put("lon", routeManager.getStartPoint().longitude);
                            jsonObject.put("BeginPoint", pos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        passengerRouteCallback.callback(jsonObject.toString());
                    } else if (errorCode == 1015) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", errorCode);

                            JSONObject pos = new JSONObject();
                            pos.put("lat", routeManager.getEndPoint().latitude);
                            pos.put("lon", routeManager.getEndPoint().longitude);
                            jsonObject.put("EndPoint", pos);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        passengerRouteCallback.callback(jsonObject.toString());

                    } else if (errorCode == 1016) {
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("type", errorCode);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        passengerRouteCallback.callback(jsonObject.toString());
                    }
                }
            }
        });
        ((Marker) routeManager.getCarMarker()).setClickable(false);
        // Markers are not clickable, and the car is drawn above the start and end markers.
        routeManager.getStartPointMarker().setClickable(false);
        routeManager.getEndPointMarker().setClickable(false);
        routeManager.getStartPointMarker().setZIndex(1);
        routeManager.getEndPointMarker().setZIndex(1);
        ((Marker) routeManager.getCarMarker()).setZIndex(200);
    }

    @Override
    public final void registerCallback(JsFunctionCallback callback) {
        passengerRouteCallback = callback;
    }

    @Override
    public final void show() {
        passengerRouteCallback = null;
    }

    @Override
    public final void log(String message) {

    }

    @Override
    public final void setDoneCallback(JsFunctionCallback callback) {

    }

    @Override
    public final void invokeCallbackWithCode(int type, JsFunctionCallback callback) {
        // Creates the list for a type on first use and ignores a callback that is already present,
        // as judged by equals.
        List<JsFunctionCallback> callbacks = callbacksByType.get(type);
        if (callbacks == null) {
            callbacks = new ArrayList<>();
            callbacksByType.put(type, callbacks);
        }
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    /**
     * Returns {"type":1,"status":orderState}, or an empty string if building the JSON fails.
     */
    final String buildStatusJson() {
        String string = "";
        JSONObject msg = new JSONObject();
        try {
            msg.put("type", 1);
            msg.put("status", orderState);
            string = msg.toString();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return string;
    }

    private int orderStatus;

    @Override
    public final void setViewMode(int viewMode) {
        // Repeated calls with the same code return early, so the analytics event and state push
        // happen once per change; because the field starts at 0, an initial code of 0 is also
        // ignored.
        if (orderStatus != viewMode) {
            orderStatus = viewMode;
        } else {
            return;
        }
        super.setViewMode(viewMode);

        switch (viewMode) {
            // 35000 and 45000 both move to pickup, 55000 to waiting, 65000 to in service, and the
            // four later codes all call resume, which marks the order complete; other codes reach
            // super only.
            case 35000: {
                sendPickupStatus();
                setTipStage(TipStage.STAGE_PICKUP);
                break;
            }
            case 45000: {
                sendPickupStatus();
                setTipStage(TipStage.STAGE_PICKUP);
                break;
            }
            case 55000: {
                sendInTrafficStatus();
                setTipStage(TipStage.STAGE_WAITING);
                break;
            }
            case 65000: {
                startJourney();
                setTipStage(TipStage.STAGE_SERVICE);
                break;
            }
            case 75000: {
                resume();
                break;
            }
            case 85000: {
                resume();
                break;
            }
            case 100000: {
                resume();
                break;
            }
            case 105000: {
                resume();
                break;
            }
        }
    }

    @Override
    public final void reset() {
        // Clearing the flag makes onDriveRouteSearched ignore a search still in flight, and
        // dropping the overlay lets the next refresh search again.
        routeSearching = false;
        if (driveRouteOverlay != null) {
            driveRouteOverlay.clear();
            driveRouteOverlay = null;
        }
    }

    @Override
    protected final void setPickUpVisible(boolean visible) {
        if (routeManager != null && routeManager.getStartPointMarker() != null) {
            routeManager.getStartPointMarker().setVisible(visible);
        }
    }

    @Override
    protected final void setEndVisible(boolean visible) {
        if (routeManager != null && routeManager.getEndPointMarker() != null) {
            routeManager.getEndPointMarker().setVisible(visible);
        }
    }

    @Override
    protected final void setRouteVisible(boolean visible) {
        // Shows or hides the car marker drawn by the route manager.
        if (routeManager != null && routeManager.getCarMarker() != null) {
            routeManager.getCarMarker().setVisible(visible);
        }
    }

    @Override
    public final void refresh() {
        // Searches only when both points are known and no overlay has been drawn yet, so a
        // successful route is drawn once until reset.
        if (startPoint != null && endPoint != null && driveRouteOverlay == null) {// 画一次

            // The search object and its listener are created lazily and reused for later searches.
            if (routeSearch == null) {
                routeSearch = new RouteSearch(AMapAppGlobal.getApplication());
                routeSearch.setRouteSearchListener(routeSearchListener);
            }
            // 开始搜索路径规划方案
            RouteSearch.FromAndTo fromAndTo = new RouteSearch.FromAndTo(new LatLonPoint(startPoint.latitude, startPoint.longitude), new LatLonPoint(endPoint.latitude, endPoint.longitude));
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 1, null, null, "");

            // Set before the asynchronous call so the listener accepts the result.
            routeSearching = true;
            routeSearch.calculateDriveRouteAsyn(query);
        }

    }

    @Override
    public final void setScale2(double price) {
        // Stores the price used by the service-stage tip and rebuilds the tip.
        this.price = price;
        refreshTip();
    }

    private void sendOrderCreate() {
        try {
            // The inner catch keeps an analytics or JSON failure from skipping setOrderProperty
            // below.
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", orderId);
                json.put("action", "onOrderCreate");
                json.put("orderState", "" + orderProperty.getOrderType());
                Analytics.logEvent("sdk", "sdkSetOrderState", json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            routeManager.setOrderProperty(orderProperty, startPoint, endPoint);
            // Before pickup on serviceType 3 the camera centres on the pickup point at zoom 16.
            if (orderState3 == 0 && serviceType == 3) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 16));
            }
        } catch (AMapException aMapException) {
            aMapException.printStackTrace();
        }
    }

    private void sendPickupStatus() {
        // Like the other state senders, it does nothing once notifyError has released the route
        // manager, leaving orderState3 unchanged.
        if (routeManager != null) {
            orderState3 = 1;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", orderId);
                json.put("action", "onPickup");
                json.put("orderState", "" + orderProperty.getOrderType());
                Analytics.logEvent("sdk", "sdkSetOrderState", json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            routeManager.setOrderState(orderState3);
        }
    }

    private void sendInTrafficStatus() {
        if (routeManager != null) {
            orderState3 = 2;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", orderId);
                json.put("action", "onWaiting");
                json.put("orderState", "" + orderProperty.getOrderType());
                Analytics.logEvent("sdk", "sdkSetOrderState", json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            routeManager.setOrderState(orderState3);
        }
    }

    private void startJourney() {
        if (routeManager != null) {
            orderState3 = 3;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", orderId);
                json.put("action", "onStartService");
                json.put("orderState", "" + orderProperty.getOrderType());
                Analytics.logEvent("sdk", "sdkSetOrderState", json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            routeManager.setOrderState(orderState3);
        }
    }

    @Override
    public final void resume() {
        if (routeManager != null) {
            orderState3 = 4;
            try {
                JSONObject json = new JSONObject();
                json.put("orderId", orderId);
                json.put("action", "onComplete");
                json.put("orderState", "" + orderProperty.getOrderType());
                Analytics.logEvent("sdk", "sdkSetOrderState", json.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
            routeManager.setOrderState(orderState3);

            // Completion also removes this order's entry from the shared order state listener
            // manager.
            OrderStateListenerManager.getInstance().removeOrderStateListener(orderId);
        }
    }

    @Override
    public final void setMargins(int left, int top, int right, int bottom) {
        // Before pickup the camera is placed directly: centred on the start unless a route overlay
        // exists to fit with these margins; later states hand margins to the route manager and
        // refit its span.
        if (orderState3 == 0) {
            if (this.serviceType == 3 || driveRouteOverlay == null) {
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(startPoint, 16));
            } else {
                driveRouteOverlay.zoomToRoute(left, top, right, bottom);
            }
        } else if (routeManager != null) {
            routeManager.setNavigationLineMargin(left, right, top, bottom);
            routeManager.zoomToSpan();
        }
    }

    @Override
    public final void setLevel(int level) {
        if (routeManager != null) {
            // A negative level turns auto-fit off; zero or more turns it on and uses the level as
            // the interval.
            if (level < 0) {
                routeManager.setAutoZoomToSpanEnable(false);
            } else {
                routeManager.setAutoZoomToSpanEnable(true);
                routeManager.setAutoZoomToSpanInterval(level);
            }
        }
    }

    @Override
    public final void setDuration(long second) {
        // Only the first known start time is kept; later calls are ignored until waitStartTime is
        // back at -1, which nothing here does.
        if (waitStartTime == -1) {
            waitStartTime = second;
            refreshTip();
        }
    }

    @Override
    public final void putValue(String key, String value) {
        LatLng pos = null;
        LatLng start = null;
        String icon = null;
        String startIcon = null;
        try {
            // Expects pickUpPos and endPos objects with lat, lon and icon; a parse error keeps
            // whatever was read before it, and a missing coordinate reads as NaN from optDouble.
            JSONObject object = new JSONObject(value);
            if (object.has("pickUpPos")) {
                JSONObject pickUp = object.optJSONObject("pickUpPos");
                if (pickUp != null) {
                    double lon = pickUp.optDouble("lon");
                    double lat = pickUp.optDouble("lat");
                    startIcon = pickUp.optString("icon");
                    start = new LatLng(lat, lon);
                }
            }
            if (object.has("endPos")) {
                JSONObject end = object.optJSONObject("endPos");
                if (end != null) {
                    double lon = end.optDouble("lon");
                    double lat = end.optDouble("lat");
                    icon = end.optString("icon");
                    pos = new LatLng(lat, lon);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Nothing is applied unless at least one position was parsed.
        if (start != null || pos != null) {
            // Icons go both into overlayOptions and onto the existing marker, so the current
            // marker and later ones use the same image.
            if (!TextUtils.isEmpty(icon)) {
                Bitmap bitmap = BitmapLoader.loadBitmap(ajxContext, icon);
                if (bitmap != null) {
                    overlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    routeManager.getEndPointMarker().setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            }
            if (!TextUtils.isEmpty(startIcon)) {
                Bitmap bitmap = BitmapLoader.loadBitmap(ajxContext, startIcon);
                if (bitmap != null) {
                    overlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                    routeManager.getStartPointMarker().setIcon(BitmapDescriptorFactory.fromBitmap(bitmap));
                }
            }
            if (pos != null) {
                endPoint = pos;
                routeManager.setEndPosition(pos);
            }
            if (start != null) {
                startPoint = start;
                routeManager.setStartPosition(start);
            }

            // Resends the order property with the updated points, then reapplies the manager's
            // current state so its display matches the new points.
            sendOrderCreate();
            routeManager.setOrderState(routeManager.getOrderState());

            new StringBuilder("updateWayPoint PassengerRouteManager ").append(routeManager);
        }
    }

    public final void refreshTip() {
        // Removing pending messages first keeps at most one refresh queued and stops the waiting
        // stage's one-second chain before a new pass starts.
        tipHandler.removeMessages(0);
        tipHandler.sendEmptyMessage(0);
    }

    @Override
    public final void notifyError(String s) {
        // Tears down the overlay: stops the tip updates, destroys the route manager, clears the
        // route overlay and drops every registered callback. Methods guarded by a routeManager
        // null check then do nothing.
        tipHandler.removeMessages(0);
        if (routeManager != null) {
            routeManager.destroy();
            routeManager = null;
        }
        reset();
        if (callbacksByType != null) {
            callbacksByType.clear();
        }
        passengerRouteCallback = null;
    }

    /**
     * Changing the stage rebuilds the tip at once, which also starts or stops the wait clock.
     */
    private void setTipStage(int tipStage) {
        this.tipStage = tipStage;
        refreshTip();
    }

    public final void showTip() {
        if (routeManager != null) {
            Marker marker = (Marker) routeManager.getCarMarker();
            if (marker != null) {
                // The car marker's info window is the tip view supplied by the adapter, so this
                // brings the bubble up.
                marker.showInfoWindow();
            }

            tipStatusContainer.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Hides the bubble and its status container; like showTip it does nothing when the route
     * manager is gone.
     */
    public final void hideTip() {
        if (routeManager != null) {
            Marker marker = (Marker) routeManager.getCarMarker();
            if (marker != null) {
                marker.hideInfoWindow();
            }

            tipStatusContainer.setVisibility(View.GONE);
        }
    }
}
