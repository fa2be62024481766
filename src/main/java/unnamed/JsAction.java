/*
 * Holds the page's JavaScriptMethods bridge weakly. handle passes to handleAction, which does
 * nothing by default, so a subclass overrides one of the two.
 */
package unnamed;

import blmpkg.com.blm.jsaction.JavaScriptMethods;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;

/** A native action an H5 page's script calls by name (JavaScriptMethods.send); it answers through callJs. */
public abstract class JsAction {
    private WeakReference<JavaScriptMethods> methods;

    public void handle(JSONObject json, JsActionParams params) throws JSONException {
        handleAction(json, params);
    }

    public void handleAction(JSONObject json, JsActionParams params) throws JSONException {
    }

    public final void setMethods(JavaScriptMethods methods) {
        this.methods = new WeakReference<>(methods);
    }

    /**
     * This is null before setMethods is called or once the bridge has been collected, so callers
     * check it first.
     */
    public final JavaScriptMethods getMethods() {
        return methods == null ? null : methods.get();
    }

    public final JavaScriptMethods getJsMethods() {
        return getMethods();
    }
}
