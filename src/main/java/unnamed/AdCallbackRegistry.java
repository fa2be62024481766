/*
 * Keeps one shared registry with three lazily created lists of login callbacks. Only the first
 * list is filled here, by addListener, which skips null and duplicate callbacks while holding the
 * object's lock; the other two lists are only handed out through their getters.
 */
package unnamed;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class AdCallbackRegistry {
    private List<LoginCallback> listeners;
    private List<LoginCallback> pendingListeners;
    private List<LoginCallback> loadedListeners;

    private AdCallbackRegistry() {
    }

    public final synchronized void addListener(@Nullable LoginCallback loginCallback) {
        if (loginCallback != null && !getListeners().contains(loginCallback)) {
            getListeners().add(loginCallback);
        }
    }

    /**
     * Creates the list on first call and returns the live list, not a copy, so every caller reads
     * and changes the same contents.
     */
    public final List<LoginCallback> getListeners() {
        if (listeners == null) {
            listeners = new ArrayList<>();
        }
        return listeners;
    }

    public final List<LoginCallback> getPendingListeners() {
        if (pendingListeners == null) {
            pendingListeners = new ArrayList<>();
        }
        return pendingListeners;
    }

    public final List<LoginCallback> getLoadedListeners() {
        if (loadedListeners == null) {
            loadedListeners = new ArrayList<>();
        }
        return loadedListeners;
    }

    public static final class Holder {
        /**
         * Built once when Holder is first loaded, through the private constructor; every
         * getInstance call returns this same object.
         */
        private static final AdCallbackRegistry instance = new AdCallbackRegistry();
        public static AdCallbackRegistry getInstance() {
            return instance;
        }
    }
}
