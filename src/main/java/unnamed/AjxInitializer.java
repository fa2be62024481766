package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.Ajx;

/** Starts the AJX engine with the app's context, before its bundles are loaded. */
public final class AjxInitializer {
    private AjxInitializer() {
    }

    public static void init(Context context) {
        Ajx.getInstance().init(context);
    }
}
