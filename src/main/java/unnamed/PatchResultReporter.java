/*
 * Tinker patch reporter that keeps the default reporting and adds its own steps for some events.
 * Dex-opt and package-check failures go to PatchFailureReporter.reportFailure, while exceptions
 * and patch results go to reportStatus. A successful result also clears the
 * SP_TINKER_UPDATE_INSTALLING flag through AppEnvironment.nativeUpdateCallback. Each override
 * calls super first, so the default handling runs before the extra reporting. The remaining
 * overrides only delegate.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

import com.tencent.tinker.lib.reporter.DefaultPatchReporter;
import com.tencent.tinker.loader.shareutil.SharePatchInfo;

import java.io.File;
import java.util.List;

public final class PatchResultReporter extends DefaultPatchReporter {

    public PatchResultReporter(Context context) {
        super(context);

    }

    @Override
    public final void onPatchServiceStart(Intent intent) {
        super.onPatchServiceStart(intent);
    }

    @Override
    public final void onPatchDexOptFail(File patchFile, List<File> dexFiles, Throwable throwable) {
        super.onPatchDexOptFail(patchFile, dexFiles, throwable);

        // Reports the throwable after the default handling of the dex-opt failure.
        PatchFailureReporter.reportFailure(throwable);
    }

    @Override
    public final void onPatchException(File patchFile, Throwable e) {
        super.onPatchException(patchFile, e);
        PatchFailureReporter.reportStatus(e);
    }

    @Override
    public final void onPatchInfoCorrupted(File patchFile, String oldVersion, String newVersion) {
        super.onPatchInfoCorrupted(patchFile, oldVersion, newVersion);
    }

    @Override
    public final void onPatchPackageCheckFail(File patchFile, int errorCode) {
        super.onPatchPackageCheckFail(patchFile, errorCode);
        // The raw Tinker error code is passed on unchanged.
        PatchFailureReporter.reportFailure(errorCode);
    }

    @Override
    public final void onPatchResult(File patchFile, boolean success, long cost) {
        super.onPatchResult(patchFile, success, cost);
        if (success) {
            // Only a successful result clears the installing flag, and a failed one leaves it
            // unchanged.
            AppEnvironment.nativeUpdateCallback.putBoolean("SP_TINKER_UPDATE_INSTALLING", false);
        }

        // The cost is reported for every result, whether it succeeded or failed.
        PatchFailureReporter.reportStatus(cost);
    }

    @Override
    public final void onPatchTypeExtractFail(File patchFile, File extractTo, String filename, int fileType) {
        super.onPatchTypeExtractFail(patchFile, extractTo, filename, fileType);
    }

    @Override
    public final void onPatchVersionCheckFail(File patchFile, SharePatchInfo oldPatchInfo, String patchFileVersion) {
        super.onPatchVersionCheckFail(patchFile, oldPatchInfo, patchFileVersion);
    }
}
