/*
 * Holds the process-wide Application, a Context and a PageRouter config in public fields that
 * callers set; the single instance is created lazily under double-checked locking.
 */
package unnamed;

import android.app.Application;
import android.content.Context;

public final class AppEnvironment2 {
    /**
     * volatile keeps another thread from seeing the reference before the instance is fully
     * constructed.
     */
    private static volatile AppEnvironment2 instance = null;
    public Application application = null;
    public Context context = null;
    public PageRouter config = null;

    private AppEnvironment2() {
    }

    public static AppEnvironment2 getInstance() {
        if (instance == null) {
            synchronized (AppEnvironment2.class) {
                if (instance == null) instance = new AppEnvironment2();
            }
        }
        return instance;
    }
}
