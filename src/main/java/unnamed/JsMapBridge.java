/*
 * Declares the calls a JavaScript-facing map component takes: display setters, JS callback
 * setters, lifecycle calls such as start, pause and close, and request and error reporting.
 * OrderStateListenerManager stores implementations by order id and calls only notifyError on them.
 */
package unnamed;

import com.autonavi.common.Callback;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

public interface JsMapBridge {

	void setIcon2(String icon);

	void setLevel(int i);

	void putValue(String key, String value);

	void setCallback(JsFunctionCallback js);

	void show();

	void setViewState(int isEnable);

	void requestWithCallback(String data, JsFunctionCallback callback, Callback requestCallback, String className);

	/**
	 * OrderStateListenerManager passes a short reason string here when a bridge is replaced for
	 * the same order id or removed.
	 */
	void notifyError(String command);

	void log(String message);

	void start();

	void stop();

	void setViewMode(int viewMode);

	void setErrorCallback(JsFunctionCallback callback);

	void setIndex(int index);

	void setTitle(String title);

	void setHint(String hint);

	void registerCallback(JsFunctionCallback callback);

	void unregisterCallback(JsFunctionCallback callback);

	void setDuration(long duration);

	void setScale2(double scale);

	void setValue(String value);

	/**
	 * Takes the code and the callback together, so the code can be given to that one callback.
	 */
	void invokeCallbackWithCode(int code, JsFunctionCallback callback);

	void setEnabled(boolean enabled);

	void reset();

	void setMargins(int left, int top, int right, int bottom);

	void setColor(String color);

	void close();

	void setCancelCallback(JsFunctionCallback callback);

	void setDoneCallback(JsFunctionCallback callback);

	void setSuccessCallback(JsFunctionCallback callback);

	void setLabel(String label);

	void hide();

	void setVisible2(boolean visible);

	void dismiss();

	void pause();

	boolean isActive();

	void resume();

	void refresh();

	String getStatus();

	/** The order navigation's own calls (DriverOrderNavigator); nothing to do for other bridges. */
	default void switchParallelRoad(int flag) {
	}

	/**
	 * Like switchParallelRoad, these callback setters default to empty bodies, so a bridge that
	 * doesn't override them keeps no callback.
	 */
	default void setNaviStateCallback(JsFunctionCallback callback) {
	}

	default void setRouteNotifyCallback(JsFunctionCallback callback) {
	}

	default void setCalcResultCallback(JsFunctionCallback callback) {
	}

	default void setRouteStatusCallback(JsFunctionCallback callback) {
	}

	default void showActionProgress(String tag) {
	}

	default void hideActionProgress(String tag) {
	}

	default void updateOrderInfo(String order) {
	}
}
