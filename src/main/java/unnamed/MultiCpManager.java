package unnamed;

import android.content.Context;

/** The SaaS (multi-CP) settings that the engine bundle's const_app.json gave (save_mult_cp), as the app uses them. */
public final class MultiCpManager {
    private static MultiCpManager instance;
    public String productId = "";
    public String serverHost = "";
    public String h5Host = "";

    private MultiCpManager(Context context) {
    }

    public static synchronized MultiCpManager getInstance(Context context) {
        if (instance == null) {
            instance = new MultiCpManager(context);
        }
        return instance;
    }

    /** Reads the settings again (after an engine switch); force also when they are already read. */
    public void refresh(boolean force) {
        if (!force && productId.length() > 0) {
            return;
        }
        PreferenceStore store = new PreferenceStore(PreferenceStore.StoreName.save_mult_cp);
        productId = store.getString("productId", "");
        serverHost = store.getString("serverHost", "");
        h5Host = store.getString("h5Host", "");
    }
}
