/*
 * Tracks the hot-patch version string in AppEnvironment.nativeUpdateCallback storage and hands
 * patch files to Tinker. A new version waits under SP_TINKER_TEMP_VERSION until commitTempVersion
 * promotes it to SP_TINKER_CURRENT_VERSION. The literal "null" marks an empty temp slot.
 */
package unnamed;

import android.content.Context;

import com.tencent.tinker.lib.tinker.TinkerInstaller;

import java.io.File;

public final class TinkerPatchHelper {

    private static char[] patchChars = {'p', 'a', 't', 'c', 'h'};

    /**
     * Builds "<versionName>_patch_0"; for example, a version name of "X" gives "X_patch_0".
     */
    private static String defaultVersion() {
        return AppEnvironment.getAppVersionName() + "_" + new String(patchChars) + "_0";
    }

    public static String getVersion() {
        String version;
        // While SP_TINKER_UPDATE_INSTALLING is true, or has never been written, the default
        // version is reported. Otherwise a pending temp version takes precedence over the
        // committed one.
        if (AppEnvironment.nativeUpdateCallback.getBoolean("SP_TINKER_UPDATE_INSTALLING", true)) {
            version = defaultVersion();
        } else {
            version = AppEnvironment.nativeUpdateCallback.getString("SP_TINKER_TEMP_VERSION", "null");
            if ("null".contentEquals(version)) {
                version = AppEnvironment.nativeUpdateCallback.getString("SP_TINKER_CURRENT_VERSION", defaultVersion());
            }
        }
        return version;
    }

    public static void commitTempVersion() {
        // Does nothing while installing is flagged or the flag is absent. After promotion the temp
        // slot is reset to "null" so the same version is not committed again.
        if (!AppEnvironment.nativeUpdateCallback.getBoolean("SP_TINKER_UPDATE_INSTALLING", true)) {
            String version = AppEnvironment.nativeUpdateCallback.getString("SP_TINKER_TEMP_VERSION", "null");
            if (!"null".contentEquals(version)) {
                AppEnvironment.nativeUpdateCallback.putString("SP_TINKER_CURRENT_VERSION", version);
                AppEnvironment.nativeUpdateCallback.putString("SP_TINKER_TEMP_VERSION", "null");
            }
        }
    }

    public static void applyPatch(Context context, String patchPath) {
        // Paths to files that do not exist are skipped; a null path makes the File constructor
        // throw.
        if (context != null && new File(patchPath).exists()) {
            TinkerInstaller.onReceiveUpgradePatch(context.getApplicationContext(), patchPath);
        }
    }
}
