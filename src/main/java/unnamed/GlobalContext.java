/*
 * Lazily creates one shared holder of the application context; the first caller's context decides
 * it, and later arguments are ignored.
 */
package unnamed;

import android.content.Context;

public final class GlobalContext {
    private static GlobalContext instance;
    private Context context;

    private GlobalContext(Context context) {
        this.context = context;
    }

    public static GlobalContext getInstance(Context context) {
        if (instance == null)
            instance = new GlobalContext(context.getApplicationContext());
        return instance;
    }
}
