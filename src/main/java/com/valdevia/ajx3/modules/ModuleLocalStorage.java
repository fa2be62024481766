/*
 * Exposes key-value storage to AJX script under the module name ajx.localStorage, with every
 * method declared as invoked synchronously. Most methods pass straight to AjxModuleLocalStorage;
 * setItem first runs tryHackActivityThreadH, and setItemSync writes through setItemInner when the
 * cloud config value androidNewSpEnable is 1, its default. setItemInner writes via the namespace's
 * LocalStorageHelper and reports namespace creation and item add or update to onOpListener. Below
 * Android O, tryHackActivityThreadH puts a MainHandlerCallback on the main thread's ActivityThread
 * handler before each of these writes.
 */
package com.valdevia.ajx3.modules;

import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleLocalStorage;
import com.autonavi.minimap.ajx3.util.LocalStorageHelper;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.json.JSONObject;

import unnamed.MainHandlerCallback;
import unnamed.PreferenceStore;

@AjxModule("ajx.localStorage")
public class ModuleLocalStorage extends AjxModuleLocalStorage {

    public ModuleLocalStorage(IAjxContext context) {
        super(context);
    }

    @AjxMethod(value = "setItem", invokeMode = "sync")
    @Override
    public void setItem(String namespace, String key, Object value, JsFunctionCallback callback) {
        // Installs the main-handler callback before the parent performs the write.
        tryHackActivityThreadH();
        super.setItem(namespace, key, value, callback);
    }

    @AjxMethod(value = "setItemSync", invokeMode = "sync")
    @Override
    public boolean setItemSync(String namespace, String key, Object value) {
        // The flag is read on every call, so a config change applies to the next write; any value
        // other than 1 uses the parent's write.
        int androidNewSpEnable = new PreferenceStore(PreferenceStore.AppConfigKey.APP_Cloud_Config).getInt("androidNewSpEnable", 1);
        if (androidNewSpEnable == 1) {
            return setItemInner(namespace, key, value);
        }
        return super.setItemSync(namespace,key,value);
    }


    @AjxMethod(value = "getItem", invokeMode = "sync")
    @Override
    public void getItem(String namespace, String key, JsFunctionCallback callback) {
        super.getItem(namespace, key, callback);
    }

    @AjxMethod(value = "getItemSync", invokeMode = "sync")
    @Override
    public String getItemSync(String namespace, String key) {
        return super.getItemSync(namespace, key);
    }

    @AjxMethod(value = "getAllItems", invokeMode = "sync")
    @Override
    public void getAllItem(String namespace, JsFunctionCallback callback) {
        super.getAllItem(namespace, callback);
    }

    @AjxMethod(value = "getAllItemsSync", invokeMode = "sync")
    @Override
    public JSONObject getAllItemsSync(String namespace) {
        return super.getAllItemsSync(namespace);
    }

    @AjxMethod(value = "removeItem", invokeMode = "sync")
    @Override
    public void removeItem(String namespace, String key, JsFunctionCallback callback) {
        super.removeItem(namespace, key, callback);
    }

    @AjxMethod(value = "removeItemSync", invokeMode = "sync")
    @Override
    public boolean removeItemSync(String namespace, String key) {
        return super.removeItemSync(namespace, key);
    }

    @AjxMethod(value = "clear", invokeMode = "sync")
    @Override
    public void clear(String namespace, JsFunctionCallback callback) {
        super.clear(namespace, callback);
    }

    @AjxMethod(value = "clearSync", invokeMode = "sync")
    @Override
    public boolean clearSync(String namespace) {
        return super.clearSync(namespace);
    }

    @AjxMethod(value = "setDefaultItems", invokeMode = "sync")
    @Override
    public void setDefaultItems(String namespace, String[] keys, Object[] values, JsFunctionCallback callback) {
        super.setDefaultItems(namespace, keys, values, callback);
    }

    @AjxMethod(value = "setDefaultItemsSync", invokeMode = "sync")
    @Override
    public boolean setDefaultItemsSync(String namespace, String[] keys, Object[] values) {
        return super.setDefaultItemsSync(namespace, keys, values);
    }

    @Override
    public void onModuleDestroy() {
        super.onModuleDestroy();
    }

    /**
     * Returns false without writing when namespace is null or empty. Existence of the namespace
     * and of key, and the old value, are read before the write, because afterwards both would read
     * true and an add could no longer be told from an update.
     */
    private boolean setItemInner(final String namespace, String key, Object value) {
        boolean result = true;

        if (TextUtils.isEmpty(namespace)) {
            result = false;
        }

        if (result) {
            boolean exists = preferenceExist(namespace);
            LocalStorageHelper preference = getLocalStorageHelper(namespace);
            boolean contain = preference.contains(key);
            String origin = contain ? preference.getItem(key, "") : null;
            // The hook is installed right before the helper's write, as in setItem.
            tryHackActivityThreadH();
            result = preference.setItem(key, value);
            // Namespace creation is reported even when the write fails, item events only on
            // success, with the value turned into its string form. Example: the first write of key
            // a to a new namespace gives onNamespaceAdd then onDomStorageItemAdded; writing a
            // again gives onDomStorageItemUpdated with the old and new strings.
            if (onOpListener != null) {
                if (!exists) {
                    onOpListener.onNamespaceAdd(namespace);
                }
                if (result) {
                    String newValue;
                    newValue = LocalStorageHelper.valueToString(value);
                    if (contain) {
                        onOpListener.onDomStorageItemUpdated(namespace, key, origin, newValue);
                    } else {
                        onOpListener.onDomStorageItemAdded(namespace, key, newValue);
                    }
                }
            }
        }
        return result;
    }
    /**
     * Through reflection, gets the current ActivityThread, reads its private mH handler, and sets
     * that handler's mCallback to a new MainHandlerCallback; Handler.dispatchMessage offers a
     * message to mCallback before its own handleMessage. Each call replaces whatever callback is
     * there. On Android O and later it does nothing, and any failure, such as a missing field on a
     * given system, is printed and swallowed, so the storage write still goes ahead.
     */
    public void tryHackActivityThreadH() {
        try {
            // Below Android O, replace the callback of ActivityThread's main handler via reflection
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Class<?> clsActivityThread = Class.forName("android.app.ActivityThread");
                Object activityThread = clsActivityThread.getDeclaredMethod("currentActivityThread").invoke(null);
                Field mHField = clsActivityThread.getDeclaredField("mH");
                mHField.setAccessible(true);

                Handler handlerObj = (Handler) mHField.get(activityThread);
                Field mCallbackField = Handler.class.getDeclaredField("mCallback");
                mCallbackField.setAccessible(true);
                mCallbackField.set(handlerObj, new MainHandlerCallback());
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

}
