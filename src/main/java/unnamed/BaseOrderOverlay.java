/*
 * Turns an order JSON string into map route overlay settings and exposes the result through the
 * bridge interface. The constructor reads order fields and converts the offset box into pixel
 * margins with fallbacks. It then takes either pickup, end and mid coordinates or the
 * passenger-way branch, logs the raw order, and, only if an orderId was read, builds an
 * OrderProperty and picks start, end and car icons. Most bridge methods do nothing. setValue
 * decodes a small JSON command and routes it to three abstract visibility methods, while getStatus
 * and isActive report the parsed orderId and serviceType.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.sctx.OrderProperty;
import com.amap.sctx.RouteOverlayOptions;
import com.autonavi.common.Callback;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.util.DimensionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Subclasses must supply the three visibility methods; every other bridge method has a default
 * body that does nothing and can be overridden.
 */
public abstract class BaseOrderOverlay implements JsMapBridge {
    IAjxContext ajxContext;
    Context context;
    AMap map;
    int serviceType;
    OrderProperty orderProperty;
    RouteOverlayOptions overlayOptions;
    ArrayList<NaviRouteInfo> overlays;
    public String orderId = null;
    private String sctxOrderId = null;
    int navigationType = 0;  // 高德导航方式
    boolean isStation = false;
    /**
     * Keeps -1 only if parsing fails before this key is read; a parsed order without the key gets
     * 0 from optInt. setViewMode overwrites it later.
     */
    int orderState = -1;
    int offsetLeft = 0;
    int offsetRight = 0;
    int offsetTop = 0;
    int offsetBottom = 0;
    int carLocationUploadInterval = -1;
    int showRouteWaiting = 0;
    int orderType = -1;
    String pickUpIcon = null;
    String endIcon = null;
    String midIcon = null;
    String driverIcon = null;
    LatLng pickUpPos = null;
    LatLng endPos = null;
    LatLng midPos = null;
    long driverArriveTime = -1;
    /**
     * Becomes true when the JSON merely contains a passengersWay key, whatever its value.
     */
    boolean passengersWay = false;
    boolean closeNetworkNavi = false;
    private boolean routeDrawn = false;

    private String rawOrderJson = null;


    public BaseOrderOverlay(IAjxContext ajxContext, AMap map, boolean leftHand, String jsonStr) {
        this.context = ajxContext.getNativeContext();
        this.map = map;
        this.ajxContext = ajxContext;
        try {
            // Any exception in this block is caught and printed. Fields read before the failure
            // keep their values and the rest keep their defaults. If the string itself does not
            // parse, orderId stays null and the icon setup below is skipped.
            JSONObject json = new JSONObject(jsonStr);
            this.orderId = json.optString("orderId");
            this.orderState = json.optInt("orderState");
            this.orderType = json.optInt("orderType");
            this.serviceType = json.optInt("serviceType");
            this.driverArriveTime = json.optLong("driverArriveTime", -1);
            this.driverIcon = json.optString("driverIcon");
            this.closeNetworkNavi = json.optBoolean("closeNetworkNavi", false);
            json.optString("source");
            this.sctxOrderId = json.optString("sctxOrderId");
            this.isStation = json.optBoolean("isStation", false);
            this.navigationType = json.optInt("navigationType");
            this.showRouteWaiting = json.optInt("showRouteWaiting", 0);
            this.carLocationUploadInterval = json.optInt("carLocationUploadInterval", -1);
            JSONObject offsetObj = json.optJSONObject("offset");
            if (offsetObj == null) offsetObj = new JSONObject();
            // Each side is read in standard units, converted to pixels, then truncated by the int
            // cast; a missing offset object or side yields 0.
            this.offsetLeft = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("left", 0));
            this.offsetTop = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("top", 0));
            this.offsetRight = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("right", 0));
            this.offsetBottom = (int) DimensionUtils.standardUnitToPixelPrecise((float) offsetObj.optDouble("bottom", 0));

            Context nativeContext = ajxContext.getNativeContext();
            int left = this.offsetLeft;
            int right = this.offsetRight;
            int top = this.offsetTop;
            int bottom = this.offsetBottom;
            RouteOverlayOptions options = new RouteOverlayOptions();
            options.routeLineWidth(BitmapUtils.getRouteLineWidth(nativeContext));
            // non-positive offsets fall back to default margins
            if (leftHand) {
                // Arguments are in the order left, right, top, bottom. For example, a left offset
                // of 0 becomes 100 and a negative bottom becomes 850, while positive offsets pass
                // through unchanged.
                options.margin(left <= 0 ? 100 : left, right <= 0 ? 100 : right, top <= 0 ? 400 : top, bottom <= 0 ? 850 : bottom);
            } else {
                // Same fallback rule with different defaults: 100, 200, 600 and 550.
                options.margin(left <= 0 ? 100 : left, right <= 0 ? 200 : right, top <= 0 ? 600 : top, bottom <= 0 ? 550 : bottom);
            }
            this.overlayOptions = options;
            // In the passenger-way branch, pickup, end and mid are never parsed here, so they stay
            // null unless parsePassengersWay sets them.
            if (json.has("passengersWay")) {
                this.passengersWay = true;
                parsePassengersWay(json);
            } else {
                JSONObject pickUpObj = json.optJSONObject("pickUpPos");
                if (pickUpObj == null) pickUpObj = new JSONObject();
                // optDouble returns NaN for a missing key, and NaN > 0 is false, so a missing
                // coordinate drops the point. Both values must be strictly positive; lat 39.9 with
                // lon 0 leaves pickUpPos and pickUpIcon null.
                double poilon = pickUpObj.optDouble("lon");
                double poilat = pickUpObj.optDouble("lat");
                if (poilon > 0 && poilat > 0) {
                    this.pickUpPos = new LatLng(poilat, poilon);
                    this.pickUpIcon = pickUpObj.optString("icon");
                }
                JSONObject endObj = json.optJSONObject("endPos");
                if (endObj == null) endObj = new JSONObject();
                double endLat = endObj.optDouble("lat");
                double endLon = endObj.optDouble("lon");
                if (endLat > 0 && endLon > 0) {
                    this.endPos = new LatLng(endLat, endLon);
                    this.endIcon = endObj.optString("icon");
                }
                // midPos is optional. Unlike pickup and end, no empty substitute object is
                // created.
                JSONObject midPosObj = json.optJSONObject("midPos");
                if (midPosObj != null) {
                    double midLat = midPosObj.optDouble("lat");
                    double midLon = midPosObj.optDouble("lon");
                    if (midLat > 0 && midLon > 0) {
                        this.midPos = new LatLng(midLat, midLon);
                        this.midIcon = midPosObj.optString("icon");
                    }
                }
            }
            // Logs the whole raw JSON plus the script path, and only when every step above
            // succeeded without throwing.
            Map<String, String> analyticsMap = new HashMap<String, String>();
            analyticsMap.put("action", "initOrder");
            analyticsMap.put("data", jsonStr);
            analyticsMap.put("ajxPath", ajxContext.getJsPath());
            Analytics.logEventMap("native", "initOrder", analyticsMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Without an orderId, orderProperty stays null and no start, end or car icons are set.
        if (!TextUtils.isEmpty(orderId)) {
            if (TextUtils.isEmpty(sctxOrderId)) {
                // An empty or missing sctxOrderId falls back to orderId, so OrderProperty always
                // gets a non-empty id here.
                sctxOrderId = orderId;
            }
            if (passengersWay) {
                // Passenger-way orders use type 1, hide waypoints and draw both ends with the same
                // transparent 25x33 bitmap.
                this.orderProperty = new OrderProperty(1, sctxOrderId);
                this.overlayOptions.setWayPointVisible(false);
                Bitmap tempBitmap = BitmapUtils.decodeScaled(com.autonavi.minimap.common.R.drawable.transparent, 25, 33);
                this.overlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(tempBitmap));
                this.overlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(tempBitmap));
            } else {
                this.orderProperty = new OrderProperty(0, sctxOrderId);
                // A custom icon is used only when its path is non-empty and the loader returns a
                // bitmap. Otherwise the bundled origin or destination drawable is scaled to 25x33.
                boolean iconsetted = false;
                if (!TextUtils.isEmpty(pickUpIcon)) {
                    Bitmap tempBitmap = BitmapLoader.loadBitmap(ajxContext, pickUpIcon);
                    if (tempBitmap != null) {
                        iconsetted = true;
                        this.overlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(tempBitmap));
                    }
                }
                if (!iconsetted) {
                    this.overlayOptions.startPointIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeScaled(com.autonavi.minimap.common.R.drawable.map_icon_origin, 25, 33)));
                }
                iconsetted = false;
                if (!TextUtils.isEmpty(endIcon)) {
                    Bitmap tempBitmap = BitmapLoader.loadBitmap(ajxContext, endIcon);
                    if (tempBitmap != null) {
                        iconsetted = true;
                        this.overlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(tempBitmap));
                    }
                }
                if (!iconsetted) {
                    this.overlayOptions.endPointIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeScaled(com.autonavi.minimap.common.R.drawable.map_icon_destination, 25, 33)));
                }
            }
            // The car icon is set in both branches. With no usable driverIcon, an orderType of 302
            // selects the taxi drawable and any other value the car drawable, both at 38x38.
            boolean iconsetted = false;
            if (!TextUtils.isEmpty(driverIcon)) {
                Bitmap tempBitmap = BitmapLoader.loadBitmap(ajxContext, driverIcon);
                if (tempBitmap != null) {
                    iconsetted = true;
                    this.overlayOptions.carIcon(BitmapDescriptorFactory.fromBitmap(tempBitmap));
                }
            }
            if (!iconsetted) {
                if (orderType == 302) {
                    this.overlayOptions.carIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeScaled(com.autonavi.minimap.common.R.drawable.map_icon_taxi, 38, 38)));
                } else {
                    this.overlayOptions.carIcon(BitmapDescriptorFactory.fromBitmap(BitmapUtils.decodeScaled(com.autonavi.minimap.common.R.drawable.map_icon_car, 38, 38)));
                }
            }
        }
    }


    @Override
    public void setViewMode(int i) {
        // Only stores the value; nothing is redrawn here.
        this.orderState = i;
    }


    @Override
    public final String getStatus() {
        // Returns the parsed orderId, which is null if the constructor's JSON could not be parsed.
        return this.orderId;
    }

    /**
     * This and the other callback setters ignore their argument; the base class stores no
     * callbacks.
     */
    @Override
    public void setSuccessCallback(JsFunctionCallback back) {
    }

    @Override
    public void setErrorCallback(JsFunctionCallback back) {

    }

    @Override
    public void setDuration(long l) {
    }

    @Override
    public void setScale2(double scale) {
    }

    @Override
    public void setViewState(int i) {
    }

    @Override
    public void putValue(String s, String s1) {
    }

    @Override
    public void setIcon2(String s) {
    }

    @Override
    public void setCancelCallback(JsFunctionCallback back) {
    }

    @Override
    public void setCallback(JsFunctionCallback callback) {
    }

    @Override
    public void requestWithCallback(String method, JsFunctionCallback callback, Callback nativeCallback, String hash) {
    }

    @Override
    public void invokeCallbackWithCode(int code, JsFunctionCallback callback) {
    }


    @Override
    public void setIndex(int index) {
    }

    @Override
    public void setVisible2(boolean visible) {

    }

    @Override
    public void setHint(String hint) {
    }

    @Override
    public void setColor(String color) {
    }

    @Override
    public final void setValue(String value) {
        try {
            // Expects an object like {"type":2,"visible":0}, which calls setEndVisible(false).
            // Visibility is true only when the value equals exactly 1.
            JSONObject obj = new JSONObject(value);
            int type = obj.getInt("type");
            boolean visible = obj.getInt("visible") == 1;
            // Type 1 targets the pickup, 2 the end and 3 the route; any other type is ignored
            // silently.
            switch (type) {
                case 1:
                    setPickUpVisible(visible);
                    break;
                case 2:
                    setEndVisible(visible);
                    break;
                case 3:
                    setRouteVisible(visible);
                    break;
            }
        } catch (JSONException e) {
            // Malformed JSON or a missing type or visible key is printed and leaves all visibility
            // unchanged.
            e.printStackTrace();
        }
    }


    @Override
    public void setEnabled(boolean flag) {

    }

    @Override
    public void setTitle(String title) {
    }

    @Override
    public void setLabel(String label) {
    }

    @Override
    public void refresh() {

    }

    @Override
    public void reset() {

    }

    @Override
    public void stop() {

    }

    /**
     * Lifecycle calls such as show, hide, start and close do nothing in the base class.
     */
    @Override
    public void show() {
    }

    @Override
    public void hide() {
    }

    @Override
    public void start() {
    }

    @Override
    public void dismiss() {
    }

    @Override
    public void close() {
    }

    @Override
    public void pause() {
    }

    @Override
    public final boolean isActive() {
        // True only when the parsed serviceType equals 1. It is 0 when the key was absent and also
        // when the JSON string itself could not be parsed.
        return serviceType == 1;
    }

    @Override
    public void registerCallback(JsFunctionCallback callback) {

    }

    @Override
    public void unregisterCallback(JsFunctionCallback callback) {

    }

    /**
     * Called from the base constructor, so it runs before any subclass field initializers. An
     * override cannot rely on its own initialized fields, and the base version leaves all
     * positions unset.
     */
    public void parsePassengersWay(JSONObject json) {

    }

    /**
     * These three abstract methods are reached only through setValue's type dispatch.
     */
    protected abstract void setPickUpVisible(boolean visible);

    protected abstract void setEndVisible(boolean visible);

    protected abstract void setRouteVisible(boolean visible);
}
