// Stands in for AutoNavi's AJX engine (not rebuilt): the built-in "ajx.localStorage" module. Each namespace is
// one SharedPreferences file; the async forms answer through their callback.
package com.autonavi.minimap.ajx3.modules.internalmodules;

import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.util.LocalStorageHelper;

import org.json.JSONObject;

@AjxModule("ajx.localStorage")
public class AjxModuleLocalStorage {
    public interface OnOpListener {
        void onNamespaceAdd(String namespace);

        void onDomStorageItemUpdated(String namespace, String key, String oldValue, String newValue);

        void onDomStorageItemAdded(String namespace, String key, String value);

        void onDomStorageItemRemoved(String namespace, String key);
    }

    public static OnOpListener onOpListener;
    protected final IAjxContext mContext;

    public AjxModuleLocalStorage(IAjxContext context) {
        mContext = context;
    }

    protected boolean preferenceExist(String namespace) {
        return !getLocalStorageHelper(namespace).getAll().isEmpty();
    }

    protected LocalStorageHelper getLocalStorageHelper(String namespace) {
        return new LocalStorageHelper(mContext.getNativeContext(), namespace);
    }

    private static void answer(JsFunctionCallback callback, Object result) {
        if (callback != null) callback.callback(result);
    }

    @AjxMethod("setItem")
    public void setItem(String namespace, String key, Object value, JsFunctionCallback callback) {
        answer(callback, setItemSync(namespace, key, value));
    }

    @AjxMethod(value = "setItemSync", invokeMode = "sync")
    public boolean setItemSync(String namespace, String key, Object value) {
        if (TextUtils.isEmpty(namespace) || key == null) return false;
        boolean exists = preferenceExist(namespace);
        LocalStorageHelper helper = getLocalStorageHelper(namespace);
        String old = helper.contains(key) ? helper.getItem(key, "") : null;
        boolean ok = helper.setItem(key, value);
        OnOpListener l = onOpListener;
        if (l != null && ok) {
            if (!exists) l.onNamespaceAdd(namespace);
            if (old != null) l.onDomStorageItemUpdated(namespace, key, old, LocalStorageHelper.valueToString(value));
            else l.onDomStorageItemAdded(namespace, key, LocalStorageHelper.valueToString(value));
        }
        return ok;
    }

    @AjxMethod("getItem")
    public void getItem(String namespace, String key, JsFunctionCallback callback) {
        answer(callback, getItemSync(namespace, key));
    }

    /** The item's value, or null. */
    @AjxMethod(value = "getItemSync", invokeMode = "sync")
    public String getItemSync(String namespace, String key) {
        return TextUtils.isEmpty(namespace) ? null : getLocalStorageHelper(namespace).getItem(key, null);
    }

    @AjxMethod("getAllItems")
    public void getAllItem(String namespace, JsFunctionCallback callback) {
        answer(callback, getAllItemsSync(namespace));
    }

    @AjxMethod(value = "getAllItemsSync", invokeMode = "sync")
    public JSONObject getAllItemsSync(String namespace) {
        return TextUtils.isEmpty(namespace) ? new JSONObject() : new JSONObject(getLocalStorageHelper(namespace).getAll());
    }

    @AjxMethod("removeItem")
    public void removeItem(String namespace, String key, JsFunctionCallback callback) {
        answer(callback, removeItemSync(namespace, key));
    }

    @AjxMethod(value = "removeItemSync", invokeMode = "sync")
    public boolean removeItemSync(String namespace, String key) {
        if (TextUtils.isEmpty(namespace)) return false;
        LocalStorageHelper helper = getLocalStorageHelper(namespace);
        boolean had = helper.contains(key);
        boolean ok = helper.removeItem(key);
        if (had && ok && onOpListener != null) onOpListener.onDomStorageItemRemoved(namespace, key);
        return ok;
    }

    @AjxMethod("clear")
    public void clear(String namespace, JsFunctionCallback callback) {
        answer(callback, clearSync(namespace));
    }

    @AjxMethod(value = "clearSync", invokeMode = "sync")
    public boolean clearSync(String namespace) {
        return !TextUtils.isEmpty(namespace) && getLocalStorageHelper(namespace).clear();
    }

    @AjxMethod("setDefaultItems")
    public void setDefaultItems(String namespace, String[] keys, Object[] values, JsFunctionCallback callback) {
        answer(callback, setDefaultItemsSync(namespace, keys, values));
    }

    /** Sets each key that has no value yet. */
    @AjxMethod(value = "setDefaultItemsSync", invokeMode = "sync")
    public boolean setDefaultItemsSync(String namespace, String[] keys, Object[] values) {
        if (TextUtils.isEmpty(namespace) || keys == null || values == null || keys.length != values.length) return false;
        LocalStorageHelper helper = getLocalStorageHelper(namespace);
        boolean ok = true;
        for (int i = 0; i < keys.length; i++) {
            if (!helper.contains(keys[i])) ok &= setItemSync(namespace, keys[i], values[i]);
        }
        return ok;
    }

    public void onModuleDestroy() {
    }
}
