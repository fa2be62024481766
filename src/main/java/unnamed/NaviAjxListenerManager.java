/*
 * Keeps one process-wide registry of script callbacks for navigation events and passes each event
 * on to them. Three lists hold the listeners: navigation mode changes go to naviModeListeners as a
 * plain string, while map mode changes and general events go out as JSON strings. setNaviState
 * switches the enabled flag, and updateNaviMode only notifies while it is on; the other two notify
 * methods do not check it. All state lives in public fields on the single instance returned by
 * getInstance.
 */
package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public final class NaviAjxListenerManager {
    private static NaviAjxListenerManager instance = null;
    /**
     * Last mode passed to updateNaviMode; it starts as "none" so the first different mode counts
     * as a change.
     */
    public String naviMode = "none";
    /**
     * Gates only the updateNaviMode notifications and is set through setNaviState.
     */
    public boolean enabled = false;
    public int mapMode = 0;
    public JsFunctionCallback lastCallback;
    /** Told whether the map shows traffic when navigation ends (DriverOrderNavigator). */
    public JsFunctionCallback trafficCallback;
    public List<JsFunctionCallback> commonListeners = new ArrayList();
    public List<JsFunctionCallback> naviModeListeners = new ArrayList();
    public List<JsFunctionCallback> mapModeListeners = new ArrayList();
    public String source;

    private NaviAjxListenerManager() {
    }

    /**
     * Synchronized so that concurrent first calls cannot build two instances.
     */
    public static synchronized NaviAjxListenerManager getInstance() {
        if (instance == null) {
            instance = new NaviAjxListenerManager();
        }

        return instance;
    }

    /**
     * Removes the first listener equal to the argument; null is ignored, and a callback not in the
     * list leaves it unchanged.
     */
    public final void removeCommonListener(JsFunctionCallback callback) {
        if (callback != null) {
            AtonLogger.getInstance();
            StringBuilder message = (new StringBuilder("NaviAjxListenerManager.removeCommonListener:")).append(callback);
            AtonLogger.debug();
            this.commonListeners.remove(callback);
        }

    }

    public final void removeNaviModeListener(JsFunctionCallback callback) {
        if (callback != null) {
            this.naviModeListeners.remove(callback);
        }

    }

    public final void removeMapModeListener(JsFunctionCallback callback) {
        if (callback != null) {
            this.mapModeListeners.remove(callback);
        }

    }

    /**
     * The stored mode is updated even when disabled or when there are no listeners, so a later
     * call with the same mode sends nothing. A null mode throws from equals. Example: with
     * naviMode "none" and enabled true, updateNaviMode("navi") stores "navi", logs an event with
     * the listener count and top activity, then calls each non-null listener with "navi".
     */
    public final void updateNaviMode(String mode) {
        if (!mode.equals(this.naviMode)) {
            this.naviMode = mode;
            if (this.naviModeListeners.size() != 0 && this.enabled) {
                Map params = new HashMap();
                params.put("mLastNaviMode", this.naviMode);
                params.put("listenerSize", "" + this.naviModeListeners.size());
                params.put("topActivity", "" + ActivityHolder.getTopActivity());
                AtonLogger.logEventMap("native", "UpdateNaviLocation", params);
                Iterator listenerIterator = this.naviModeListeners.iterator();

                while(listenerIterator.hasNext()) {
                    JsFunctionCallback callback = (JsFunctionCallback)listenerIterator.next();
                    if (callback != null) {
                        callback.callback(mode);
                        AtonLogger.getInstance();
                        StringBuilder message = (new StringBuilder("NaviAjxListenerManager.invokeAjxNaviModeChange mLastNaviMode:")).append(this.naviMode).append(" listener.size:").append(this.naviModeListeners.size()).append(" topActivity:").append(ActivityHolder.getTopActivity()).append(" naviMode:").append(mode).append(" callback：").append(callback);
                        AtonLogger.debug();
                    }
                }
            }

        }
    }

    /**
     * Each listener gets its own JSON object holding callbackType plus every extras entry. For
     * example, ("arrive", {"id":"7"}) sends {"callbackType":"arrive","id":"7"} as a string, and an
     * extras key named callbackType overwrites the type. Any exception, including one from a
     * listener, is printed and stops the remaining listeners.
     */
    public final void notifyCommonListeners(String callbackType, HashMap<String, String> extras) {
        if (this.commonListeners.size() != 0) {
            try {
                AtonLogger.getInstance();
                AtonLogger.debug();
                Iterator listenerIterator = this.commonListeners.iterator();

                // The outer loop runs once: the inner loop visits every listener, and then the
                // method returns.
                while(true) {
                    while(listenerIterator.hasNext()) {
                        JsFunctionCallback callback = (JsFunctionCallback)listenerIterator.next();
                        JSONObject payload = new JSONObject();
                        payload.put("callbackType", callbackType);
                        if (extras != null && extras.size() > 0) {
                            Iterator keyIterator = extras.keySet().iterator();

                            while(keyIterator.hasNext()) {
                                String key = (String)keyIterator.next();
                                String value = (String)extras.get(key);
                                payload.put(key, value);
                            }
                        }

                        if (callback != null) {
                            callback.callback(payload.toString());
                        }
                    }

                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Sends {"naviMapMode":"<mode>"} as a string, so the number arrives as text (2 becomes "2");
     * an exception stops the remaining listeners.
     */
    public final void notifyMapModeChange(int naviMapMode) {
        if (this.mapModeListeners.size() != 0) {
            try {
                AtonLogger.getInstance();
                AtonLogger.debug();
                Iterator listenerIterator = this.mapModeListeners.iterator();

                while(listenerIterator.hasNext()) {
                    JsFunctionCallback callback = (JsFunctionCallback)listenerIterator.next();
                    JSONObject payload = new JSONObject();
                    payload.put("naviMapMode", String.valueOf(naviMapMode));
                    if (callback != null) {
                        callback.callback(payload.toString());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Stores the flag and its source only; it neither notifies listeners nor replays the current
     * mode.
     */
    public final void setNaviState(boolean enabled, String source) {
        this.enabled = enabled;
        this.source = source;
    }
}
