/*
 * Bridges script calls from AJX pages to per-order map objects, looked up by orderId.
 * openDriverOrder or openPassengerOrder must run first for an order: each builds a JsMapBridge on
 * the current NewMapActivity's map and registers it with OrderStateListenerManager under the
 * orderId read from the order JSON. Every later per-order call looks that bridge up again and
 * forwards to it, or does nothing when none is registered. The listener methods need no order:
 * they change lists and one slot kept by NaviAjxListenerManager's instance, which this module does
 * not own.
 */
package com.valdevia.ajx3.modules;

import com.autonavi.common.Callback;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.blm.activity.NewMapActivity;

import java.util.List;
import java.util.function.Consumer;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ActivityHolder;
import unnamed.DriverOrderNavigator;
import unnamed.JsMapBridge;
import unnamed.NaviAjxListenerManager;
import unnamed.OrderStateListenerManager;
import unnamed.PassengerOrderRoute;

/**
 * The pages' "ajx.order" module: opens an order (its JSON) on the map page, as the driver's navigation
 * (DriverOrderNavigator) or the passenger's view of the route (PassengerOrderRoute), registered by its orderId with
 * OrderStateListenerManager; then hands the page's calls to the order's JsMapBridge method of the same name, and
 * keeps the page's navigation listeners in NaviAjxListenerManager.
 */
@AjxModule("ajx.order")
public class ModuleOrder {
    /**
     * Used only to hand to the bridges this module builds; the per-order calls never read it.
     */
    private final IAjxContext context;

    public ModuleOrder(IAjxContext context) {
        this.context = context;
    }

    @AjxMethod("openDriverOrder")
    public void openDriverOrder(String order) throws JSONException {
        // The cast requires the activity held by ActivityHolder to be a NewMapActivity and throws
        // ClassCastException otherwise. The driver's navigator also gets the style applier and map
        // container, while the passenger's route gets only the map.
        NewMapActivity activity = (NewMapActivity) ActivityHolder.getActivity();
        register(order, new DriverOrderNavigator(context, activity.mapStyleApplier.naviView.getMap(), activity.mapStyleApplier, activity.mapContainer, order));
    }

    @AjxMethod("openPassengerOrder")
    public void openPassengerOrder(String order) throws JSONException {
        NewMapActivity activity = (NewMapActivity) ActivityHolder.getActivity();
        register(order, new PassengerOrderRoute(context, activity.mapStyleApplier.naviView.getMap(), order));
    }

    /**
     * The order JSON is parsed a second time here, after the bridge has been built, only to read
     * its key. A malformed string throws JSONException, which reaches the script through the open
     * method. optString does not throw when orderId is absent, unlike getString.
     */
    private static void register(String order, JsMapBridge bridge) throws JSONException {
        OrderStateListenerManager.getInstance().addOrderStateListener(new JSONObject(order).optString("orderId"), bridge);
    }

    /** The order's bridge gets the call; an order not open ignores it. */
    private static void call(String orderId, Consumer<JsMapBridge> call) {
        // The lookup happens on every call, so a call made after the bridge has been removed from
        // the manager takes the null branch instead of reaching a stale object.
        JsMapBridge bridge = OrderStateListenerManager.getInstance().getOrderStateListener(orderId);
        if (bridge != null) {
            call.accept(bridge);
        }
    }

    /** Starts navigation: declareCallback hears whether the disclaimer was agreed (true, once agreed). */
    @AjxMethod("requestWithCallback")
    public void requestWithCallback(String orderId, String data, JsFunctionCallback callback, final JsFunctionCallback declareCallback, String naviParam) {
        // The page's plain JsFunctionCallback is wrapped in the Callback<Boolean> the bridge
        // expects. Only the success path reaches the page, passing the Boolean unchanged; data,
        // callback and naviParam are forwarded untouched.
        call(orderId, b -> b.requestWithCallback(data, callback, new Callback<Boolean>() {
            @Override
            public void callback(Boolean agreed) {
                declareCallback.callback(agreed);
            }

            @Override
            public void error(Throwable throwable, boolean callbackOnMain) {
            }
        }, naviParam));
    }

    /**
     * Each one-line method from here on forwards its arguments unchanged to the bridge method of
     * the same name. An unknown orderId makes it a silent no-op, so the script gets no error for
     * calling before opening or after closing.
     */
    @AjxMethod("setViewMode") public void setViewMode(String orderId, int state) { call(orderId, b -> b.setViewMode(state)); }
    @AjxMethod("updateOrderInfo") public void updateOrderInfo(String orderId, String order) { call(orderId, b -> b.updateOrderInfo(order)); }
    @AjxMethod("putValue") public void putValue(String orderId, String key, String value) { call(orderId, b -> b.putValue(key, value)); }
    @AjxMethod("setValue") public void setValue(String orderId, String value) { call(orderId, b -> b.setValue(value)); }
    @AjxMethod("setMargins") public void setMargins(String orderId, int left, int top, int right, int bottom) { call(orderId, b -> b.setMargins(left, top, right, bottom)); }
    @AjxMethod("setLevel") public void setLevel(String orderId, int level) { call(orderId, b -> b.setLevel(level)); }
    @AjxMethod("setIndex") public void setIndex(String orderId, int index) { call(orderId, b -> b.setIndex(index)); }
    @AjxMethod("setEnabled") public void setEnabled(String orderId, boolean enabled) { call(orderId, b -> b.setEnabled(enabled)); }
    @AjxMethod("setVisible2") public void setVisible2(String orderId, boolean visible) { call(orderId, b -> b.setVisible2(visible)); }
    @AjxMethod("switchParallelRoad") public void switchParallelRoad(String orderId, int flag) { call(orderId, b -> b.switchParallelRoad(flag)); }
    @AjxMethod("setTitle") public void setTitle(String orderId, String title) { call(orderId, b -> b.setTitle(title)); }
    @AjxMethod("setLabel") public void setLabel(String orderId, String label) { call(orderId, b -> b.setLabel(label)); }
    @AjxMethod("setColor") public void setColor(String orderId, String color) { call(orderId, b -> b.setColor(color)); }
    @AjxMethod("showActionProgress") public void showActionProgress(String orderId, String tag) { call(orderId, b -> b.showActionProgress(tag)); }
    @AjxMethod("hideActionProgress") public void hideActionProgress(String orderId, String tag) { call(orderId, b -> b.hideActionProgress(tag)); }
    @AjxMethod("setDuration") public void setDuration(String orderId, long duration) { call(orderId, b -> b.setDuration(duration)); }
    @AjxMethod("setScale2") public void setScale2(String orderId, double price) { call(orderId, b -> b.setScale2(price)); }
    /**
     * The lifecycle calls carry no arguments and are passed as method references; their order, for
     * example start before stop, is left to the script and the bridge.
     */
    @AjxMethod("start") public void start(String orderId) { call(orderId, JsMapBridge::start); }
    @AjxMethod("stop") public void stop(String orderId) { call(orderId, JsMapBridge::stop); }
    @AjxMethod("close") public void close(String orderId) { call(orderId, JsMapBridge::close); }
    @AjxMethod("hide") public void hide(String orderId) { call(orderId, JsMapBridge::hide); }
    @AjxMethod("show") public void show(String orderId) { call(orderId, JsMapBridge::show); }
    @AjxMethod("dismiss") public void dismiss(String orderId) { call(orderId, JsMapBridge::dismiss); }
    @AjxMethod("pause") public void pause(String orderId) { call(orderId, JsMapBridge::pause); }
    @AjxMethod("resume") public void resume(String orderId) { call(orderId, JsMapBridge::resume); }
    @AjxMethod("refresh") public void refresh(String orderId) { call(orderId, JsMapBridge::refresh); }
    @AjxMethod("reset") public void reset(String orderId) { call(orderId, JsMapBridge::reset); }
    @AjxMethod("notifyError") public void notifyError(String orderId, String source) { call(orderId, b -> b.notifyError(source)); }
    /**
     * The callback setters hand the script's function to the bridge, which decides when to invoke
     * it; this module keeps no reference to it.
     */
    @AjxMethod("setCallback") public void setCallback(String orderId, JsFunctionCallback cb) { call(orderId, b -> b.setCallback(cb)); }
    @AjxMethod("registerCallback") public void registerCallback(String orderId, JsFunctionCallback cb) { call(orderId, b -> b.registerCallback(cb)); }
    @AjxMethod("unregisterCallback") public void unregisterCallback(String orderId, JsFunctionCallback cb) { call(orderId, b -> b.unregisterCallback(cb)); }
    @AjxMethod("invokeCallbackWithCode") public void invokeCallbackWithCode(String orderId, int code, JsFunctionCallback cb) { call(orderId, b -> b.invokeCallbackWithCode(code, cb)); }
    @AjxMethod("setNaviStateCallback") public void setNaviStateCallback(String orderId, JsFunctionCallback cb) { call(orderId, b -> b.setNaviStateCallback(cb)); }
    @AjxMethod("setRouteNotifyCallback") public void setRouteNotifyCallback(String orderId, JsFunctionCallback cb) { call(orderId, b -> b.setRouteNotifyCallback(cb)); }
    @AjxMethod("setCalcResultCallback") public void setCalcResultCallback(String orderId, JsFunctionCallback cb) { call(orderId, b -> b.setCalcResultCallback(cb)); }
    @AjxMethod("setRouteStatusCallback") public void setRouteStatusCallback(String orderId, JsFunctionCallback cb) { call(orderId, b -> b.setRouteStatusCallback(cb)); }

    /**
     * Runs synchronously, so the bridge's status string goes straight back to the script as the
     * return value; null means no bridge is registered for that orderId.
     */
    @AjxMethod(value = "getStatus", invokeMode = "sync")
    public String getStatus(String orderId) {
        JsMapBridge bridge = OrderStateListenerManager.getInstance().getOrderStateListener(orderId);
        return bridge == null ? null : bridge.getStatus();
    }

    /** The page's navigation listeners: common events (callbackType …), the navigation mode, the map's day/night mode. */
    @AjxMethod("addCommonListener") public void addCommonListener(JsFunctionCallback cb) { add(NaviAjxListenerManager.getInstance().commonListeners, cb); }
    /**
     * Removal goes through the manager's methods, whereas adding writes into the manager's public
     * lists through add below.
     */
    @AjxMethod("removeCommonListener") public void removeCommonListener(JsFunctionCallback cb) { NaviAjxListenerManager.getInstance().removeCommonListener(cb); }
    @AjxMethod("addNaviModeListener") public void addNaviModeListener(JsFunctionCallback cb) { add(NaviAjxListenerManager.getInstance().naviModeListeners, cb); }
    @AjxMethod("removeNaviModeListener") public void removeNaviModeListener(JsFunctionCallback cb) { NaviAjxListenerManager.getInstance().removeNaviModeListener(cb); }
    @AjxMethod("addMapModeListener") public void addMapModeListener(JsFunctionCallback cb) { add(NaviAjxListenerManager.getInstance().mapModeListeners, cb); }
    @AjxMethod("removeMapModeListener") public void removeMapModeListener(JsFunctionCallback cb) { NaviAjxListenerManager.getInstance().removeMapModeListener(cb); }
    /**
     * A single slot rather than a list: each call replaces the previous callback, and passing null
     * empties it.
     */
    @AjxMethod("setTrafficCallback") public void setTrafficCallback(JsFunctionCallback cb) { NaviAjxListenerManager.getInstance().trafficCallback = cb; }

    /**
     * Ignores null and duplicates. With pages A and B both adding the same callback object twice,
     * the list holds it once, because contains compares with equals.
     */
    private static void add(List<JsFunctionCallback> listeners, JsFunctionCallback cb) {
        if (cb != null && !listeners.contains(cb)) {
            listeners.add(cb);
        }
    }
}
