/*
 * Collects patch download tasks for one update round and decides when they can be handed on.
 * isAllDownloaded checks every task's status and stores the result in allDone. appendPatches
 * relies on that field, so it should run after isAllDownloaded. Depending on a cloud config value,
 * appendPatches either just marks the manager as checking or passes the file list to
 * AjxFileInfo.addPatchList; cancelDownloads cancels in-progress downloads by file path.
 */
package unnamed;

import com.autonavi.common.filedownload.FileDownloader;
import com.autonavi.jni.ajx3.platform.ackor.AjxFileInfo;
import com.autonavi.jni.ajx3.platform.ackor.Parcel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class PatchList {
    List<DownloadTask2> patches = new ArrayList<>();
    /**
     * Starts true, so appendPatches called before any isAllDownloaded does not stop at the allDone
     * check.
     */
    private boolean allDone = true;

    PatchList() {}

    @Override
    public final String toString() {
        String patch = "";
        // An empty list serializes to an empty string, not "[]".
        if(patches.size() <= 0) {
            return patch;
        }

        JSONArray jsonArr = new JSONArray();
        for(DownloadTask2 file: patches) {
            if(file != null) {
                JSONObject info = file.toJson();
                if(info != null) {
                    jsonArr.put(info);
                }
            }
        }
        if(jsonArr.length() > 0) {
            patch = jsonArr.toString();
        }
        return patch;
    }

    final void addPatch(DownloadTask2 dlTask) {
        // Duplicates are detected with equals, so a task equal to one already listed is not added
        // again.
        if(!patches.contains(dlTask)) {
            patches.add(dlTask);
        }
    }

    final boolean isAllDownloaded() {
        allDone = true;
        // An empty list counts as not downloaded, and allDone is set to false as well.
        if(patches.size() <= 0) {
            allDone = false;
            return false;
        }
        for(DownloadTask2 patch: patches) {
            // Only status 4 counts; the loop stops at the first task with any other status.
            if(patch.status != 4) {
                allDone = false;
                break;
            }
        }
        return allDone;
    }

    public final void cancelDownloads() {
        if(patches.size() <= 0) {
            return;
        }
        for(DownloadTask2 patch: this.patches) {
            // Only tasks in status 1 are cancelled, addressed by the absolute path of downloadDir
            // plus fileName.
            if(patch.status == 1) {
                File f = new File(patch.downloadDir, patch.fileName);
                FileDownloader.getInstance().cancel(f.getAbsolutePath());
            }
        }
    }

    final boolean appendPatches() {
        // nothing to append, just continue.
        if(patches.size() <= 0) {
            // No patches means nothing blocks the next step, so this reports success.
            return true;
        }

        if(!this.allDone) {
            return false;
        }
        boolean appended = false;

        boolean background = false;
        // append the patch task download list.
        JSONArray jsonArr = new JSONArray();
        for(DownloadTask2 patch: this.patches) {
            if(patch != null) {
                // Overwritten on each task, so the failure report uses the last non-null task's
                // flag.
                background = patch.background;
                JSONObject patchInfo = new JSONObject();
                try {
                    // 插件名
                    patchInfo.put("bundleName", patch.bundleName);
                    // 文件名
                    patchInfo.put("fileName", patch.fileName);
                } catch(JSONException e) {
                    e.printStackTrace();
                }
                jsonArr.put(patchInfo);
            }
        }
        // Reached only when every listed task was null.
        if(jsonArr.length() <= 0) {
            return appended;
        }

        PreferenceStore configReader = new PreferenceStore(PreferenceStore.AppConfigKey.APP_Cloud_Config);
        // Defaults to 1 when the config has no value, which takes the branch that does not call
        // the native list.
        int patchValid = configReader.getInt("ajx_patch_valid_type", 1);
        if(patchValid == 1) {
            Ajx3BundleDataManager.getInstance().checking = true;
            appended = true;
        } else {
            Parcel patchParcel = AjxFileInfo.addPatchList(jsonArr.toString());
            // The parcel is reset before reading, so the boolean is read from its start.
            patchParcel.reset();
            appended = patchParcel.readBoolean();
            if(!appended) {
                for(DownloadTask2 patch: this.patches) {
                    // A rejected list marks every task failed, not just one.
                    patch.markFailed();
                }
                // append failed.
                Analytics.report(9, -1, " Append fail for inner error.", background, Ajx3BundleDataManager.getInstance().requestId);
            }
        }

        return appended;
    }
}
