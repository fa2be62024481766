package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.amap.shiva.util.DeviceUtil;
import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.server.aos.serverkey;

/** The app's build-time settings. */
public final class FeatureFlags {
    /** Whether the SCTX SDK keeps its service alive in the background (DriverOrderNavigator); off. */
    public static boolean keepAliveEnabled;

    private FeatureFlags() {
    }

    /** The app's enterprise id (header _yy_eid). */
    public static String getEid() {
        return serverkey.getYYEid();
    }

    /** The prefix of the app's content-provider authorities: its package name. */
    public static String getAuthorityPrefix() {
        return AMapAppGlobal.getApplication().getPackageName();
    }

    /** The backend's API host. */
    public static String getApiHost() {
        return serverkey.getHostTravel();
    }

    /** The tenant (enterprise) this build serves: its eid; it names the tenant's AJX directories. */
    public static String getTenantId() {
        return serverkey.getYYEid();
    }

    /** Whether the SaaS (one-app) settings come from the engine bundle; this build has its own (serverkey). */
    public static boolean isInitScp() {
        return false;
    }

    /** Opens a link of the app's own scheme: the manifest routes it to NewMapActivity, which hands it on. */
    public static void handleScheme(String uri) {
        Context app = AMapAppGlobal.getApplication();
        app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri)).setPackage(app.getPackageName())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /** The directory, under the app's files, of the AJX bundles. */
    public static String getBundleDirName() {
        return "ajxbase";
    }

    /** Whether the app runs on an emulator (logged with each page a script opens). */
    public static boolean isEmulator(Context context) {
        return DeviceUtil.isEmulator(context);
    }
}
