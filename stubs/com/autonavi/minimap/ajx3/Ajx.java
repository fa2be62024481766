// Stands in for AutoNavi's AJX engine (not rebuilt): the engine singleton. It registers modules, views and
// image loaders, calls a module method by its AJX name with JS-like arguments as a page's script would,
// carries broadcasts and module messages between native code and the pages, and loads the base bundles.
package com.autonavi.minimap.ajx3;

import android.content.Context;
import android.view.View;

import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.ajx3.loader.IAjxImageLoader;
import com.autonavi.minimap.ajx3.loader.action.AjxHttpLoadAction;
import com.autonavi.minimap.ajx3.message.IAjxMessageReceiver;
import com.autonavi.minimap.ajx3.modules.AjxMethod;
import com.autonavi.minimap.ajx3.modules.AjxModule;
import com.autonavi.minimap.ajx3.modules.internalmodules.AjxModuleLocalStorage;
import com.autonavi.minimap.ajx3.util.LocalStorageHelper;
import com.autonavi.minimap.ajx3.widget.property.BaseProperty;

import java.io.File;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class Ajx {
    public interface BroadcastReceiver {
        void onBroadcastReceive(String key, Object[] args);
    }

    public interface OnBaseAjxChangeListener {
        AjxFileInfo getBaseAjx();

        void onAjxChanged();
    }

    private static Ajx instance;
    private Context context;
    private final Map<String, Class<?>> modules = new HashMap<>();
    private final Map<IAjxContext, Map<String, Object>> moduleInstances = new WeakHashMap<>();
    private final Map<String, Class<?>[]> views = new HashMap<>();
    private final Map<String, IAjxImageLoader> loaders = new HashMap<>();
    private final Map<String, List<BroadcastReceiver>> receivers = new HashMap<>();
    private final List<IAjxMessageReceiver> messageReceivers = new CopyOnWriteArrayList<>();
    private final IAjxImageLoader defaultLoader = new AjxHttpLoadAction();
    private JSONObject saasColors = new JSONObject();
    /** What native code sent to the pages' scripts: {"broadcast", key, args} or {"message", type, payload}. */
    public final List<Object[]> sentToJs = new CopyOnWriteArrayList<>();
    /** Services started with startService, as {name, path}. */
    public final List<String[]> services = new ArrayList<>();
    public boolean eagleEyeEnabled, performanceLogEnabled, debuggerWait;

    public static synchronized Ajx getInstance() {
        if (instance == null) {
            instance = new Ajx();
            instance.registerModule(AjxModuleLocalStorage.class);
        }
        return instance;
    }

    public void init(Context context) {
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        if (context == null) {
            try {
                context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            } catch (Exception ignored) {
            }
        }
        return context;
    }

    public String getPackageName() {
        return getContext().getPackageName();
    }

    // ---- modules
    public void registerModule(Class<?> moduleClass) {
        modules.put(moduleClass.getAnnotation(AjxModule.class).value(), moduleClass);
    }

    /** Calls a module method by its AJX names, converting JS-like arguments to the Java parameter types. */
    public Object invokeModuleMethod(IAjxContext ctx, String module, String method, Object... jsArgs) throws Exception {
        Class<?> cls = modules.get(module);
        if (cls == null) throw new IllegalArgumentException("no module " + module);
        Map<String, Object> inst;
        synchronized (moduleInstances) {
            inst = moduleInstances.get(ctx);
            if (inst == null) moduleInstances.put(ctx, inst = new HashMap<>());
        }
        Object target = inst.get(module);
        if (target == null) inst.put(module, target = cls.getConstructor(IAjxContext.class).newInstance(ctx));
        for (Method m : cls.getMethods()) {
            AjxMethod a = m.getAnnotation(AjxMethod.class);
            if (a == null || !a.value().equals(method)) continue;
            Class<?>[] types = m.getParameterTypes();
            Object[] args = new Object[types.length];
            for (int i = 0; i < types.length; i++) {
                args[i] = convert(i < jsArgs.length ? jsArgs[i] : null, types[i]);
            }
            try {
                return m.invoke(target, args);
            } catch (InvocationTargetException e) {
                throw e.getCause() instanceof Exception ? (Exception) e.getCause() : e;
            }
        }
        throw new IllegalArgumentException("no method " + module + "." + method);
    }

    /** Ends a page: its modules get onModuleDestroy. */
    public void destroyContext(IAjxContext ctx) {
        Map<String, Object> inst;
        synchronized (moduleInstances) {
            inst = moduleInstances.remove(ctx);
        }
        if (inst == null) return;
        for (Object m : inst.values()) {
            try {
                m.getClass().getMethod("onModuleDestroy").invoke(m);
            } catch (Exception ignored) {
            }
        }
    }

    private static Object convert(Object v, Class<?> t) throws Exception {
        if (v == null || v == JSONObject.NULL) {
            if (!t.isPrimitive()) return null;
            return t == boolean.class ? Boolean.FALSE : convert(0, t);
        }
        if (t.isInstance(v)) return v;
        if (t == String.class) return LocalStorageHelper.valueToString(v);
        if (t == boolean.class || t == Boolean.class) {
            return v instanceof Number ? ((Number) v).doubleValue() != 0 : Boolean.parseBoolean(String.valueOf(v));
        }
        if (t.isPrimitive() || Number.class.isAssignableFrom(t)) {
            Number n = v instanceof Number ? (Number) v : Double.valueOf(String.valueOf(v));
            if (t == int.class || t == Integer.class) return n.intValue();
            if (t == long.class || t == Long.class) return n.longValue();
            if (t == float.class || t == Float.class) return n.floatValue();
            return n.doubleValue();
        }
        if (t.isArray() || t == JSONArray.class || t == List.class) {
            List<Object> list = new ArrayList<>();
            if (v instanceof List) list.addAll((List<?>) v);
            else if (v instanceof Object[]) list.addAll(Arrays.asList((Object[]) v));
            else {
                JSONArray a = v instanceof JSONArray ? (JSONArray) v : new JSONArray(String.valueOf(v));
                for (int i = 0; i < a.length(); i++) list.add(a.get(i));
            }
            if (t == JSONArray.class) return new JSONArray(list);
            if (t == List.class) return list;
            Object arr = Array.newInstance(t.getComponentType(), list.size());
            for (int i = 0; i < list.size(); i++) Array.set(arr, i, convert(list.get(i), t.getComponentType()));
            return arr;
        }
        if (t == JSONObject.class) return v instanceof Map ? new JSONObject((Map<?, ?>) v) : new JSONObject(String.valueOf(v));
        throw new IllegalArgumentException("cannot pass " + v + " as " + t.getSimpleName()
                + (t == JsFunctionCallback.class ? " (a function must be a JsFunctionCallback)" : ""));
    }

    // ---- views
    /** A view that implements ViewExtension and makes its own property. */
    public void registerView(String tag, Class<? extends View> viewClass) {
        registerView(tag, viewClass, null);
    }

    /** A view and the property class (constructor (view, IAjxContext)) that applies its attributes. */
    public void registerView(String tag, Class<? extends View> viewClass, Class<? extends BaseProperty> propertyClass) {
        views.put(tag, new Class<?>[]{viewClass, propertyClass});
    }

    public Class<?>[] getViewClasses(String tag) {
        return views.get(tag);
    }

    // ---- image loaders
    public void registerLoader(String scheme, IAjxImageLoader loader) {
        loaders.put(scheme, loader);
    }

    public IAjxImageLoader lookupLoader(String url) {
        int i = url == null ? -1 : url.indexOf(':');
        IAjxImageLoader l = i > 0 ? loaders.get(url.substring(0, i)) : null;
        if (l == null && i > 0 && url.startsWith("https")) l = loaders.get("http");
        return l != null ? l : defaultLoader;
    }

    // ---- broadcasts and messages
    public void addBroadcastReceiver(String key, BroadcastReceiver receiver) {
        synchronized (receivers) {
            List<BroadcastReceiver> l = receivers.get(key);
            if (l == null) receivers.put(key, l = new CopyOnWriteArrayList<>());
            if (!l.contains(receiver)) l.add(receiver);
        }
    }

    public void removeBroadcastReceiver(String key, BroadcastReceiver receiver) {
        synchronized (receivers) {
            List<BroadcastReceiver> l = receivers.get(key);
            if (l != null) l.remove(receiver);
        }
    }

    /** Native to the pages' scripts. */
    public void broadcast(String key, Object... args) {
        sentToJs.add(new Object[]{"broadcast", key, args});
    }

    /** A page's script broadcasts: the native receivers of the key get it. */
    public void dispatchFromJs(String key, Object... args) {
        List<BroadcastReceiver> l;
        synchronized (receivers) {
            l = receivers.get(key);
        }
        if (l != null) for (BroadcastReceiver r : l) r.onBroadcastReceive(key, args);
    }

    public void postModuleMessageToAjx(String type, String payload) {
        sentToJs.add(new Object[]{"message", type, payload});
    }

    public void addMessageReceiver(IAjxMessageReceiver receiver) {
        messageReceivers.add(receiver);
    }

    public void removeMessageReceiver(IAjxMessageReceiver receiver) {
        messageReceivers.remove(receiver);
    }

    /** A page's script posts a module message to native code. */
    public void postMessageFromJs(String type, String payload) {
        for (IAjxMessageReceiver r : messageReceivers) r.onMessageReceive(type, payload);
    }

    // ---- bundles and services
    public void changeBaseAjx(OnBaseAjxChangeListener listener) {
        AjxFileInfo.setCurrent(listener.getBaseAjx());
        listener.onAjxChanged();
    }

    public void startService(String name, String path) {
        services.add(new String[]{name, path});
    }

    // ---- SaaS colours: name -> "#RRGGBB", "#AARRGGBB" or "0xAARRGGBB"
    public void setSaasColorConfig(JSONObject colors) {
        saasColors = colors;
    }

    /** "0xAARRGGBB" for a configured colour name, else null. */
    public String getSaasColorConfig(String name) {
        String c = name == null ? null : saasColors.optString(name, null);
        if (c == null) return null;
        if (c.startsWith("#")) c = (c.length() == 7 ? "0xFF" : "0x") + c.substring(1);
        return c.toUpperCase().replace("0X", "0x");
    }

    // ---- debugging
    public boolean isDebuggerSupported() {
        Context c = getContext();
        return c != null && new File(c.getFilesDir(), "libajx_v3.so").exists();
    }

    public void setEagleEyeEnable(boolean enable) {
        eagleEyeEnabled = enable;
    }

    public void setPerformanceLogEnabled(boolean enable) {
        performanceLogEnabled = enable;
    }

    public void enableDebuggerWait() {
        debuggerWait = true;
    }

    public void disableDebuggerWait() {
        debuggerWait = false;
    }
}
