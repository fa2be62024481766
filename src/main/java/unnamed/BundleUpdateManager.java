/*
 * Runs two bundle download queues built from check-update JSON responses: a single queue of patch
 * tasks and a multi queue of base bundles, each grouped into PatchList objects. parseAndStart and
 * parseAndStartMulti do one of two things. If the response matches the last saved one, they resume
 * the task list cached earlier. Otherwise they rebuild the groups, fill the pending list and start
 * the queue. Each queue runs at most one task at a time; task callbacks free the running slot and
 * pull the next task. When a queue drains, its finish handler hands the applied groups to the data
 * manager and either erases or saves the leftover groups for a later restore.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for both queues: the BundleTaskListener callbacks (onTaskSuccess,
 * onTaskFailed) drive the single queue, and the BundleQueueListener callbacks drive the multi
 * queue.
 */
public final class BundleUpdateManager implements DownloadTask2.BundleTaskListener, DownloadTask2.BundleQueueListener {

    /**
     * Every UpdateListener call is posted through this main-looper handler, so listener methods
     * run on the main thread whatever thread reports the download event.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public UpdateListener listener;
    private Context context;
    /**
     * Single-queue tasks waiting to start; processSingleQueue moves them one by one into
     * runningTasks only while that list is empty, so it holds at most one task.
     */
    private List<DownloadTask2> pendingTasks = new ArrayList();
    private List<DownloadTask2> runningTasks = new ArrayList();

    /**
     * Multi-queue waiting tasks; onDownloadFailed puts a failed task back at index 0, so it is the
     * next one tried.
     */
    public List<DownloadTask2> multiPendingTasks = new ArrayList();

    public List<DownloadTask2> multiRunningTasks = new ArrayList();
    /**
     * Each PatchList holds the tasks from one entry of the response's groups array; a group is
     * removed and applied only when its appendPatches returns true at the end of a batch.
     */
    public List<PatchList> groups = new ArrayList();
    public List<PatchList> multiGroups = new ArrayList();

    /**
     * Set while a batch is loaded and not yet finalised; the finish handlers do their work only
     * when their flag is set and then clear it, and the restore methods return early while it is
     * set.
     */
    public boolean singleLoaded = false;
    public boolean multiLoaded = false;
    /**
     * Reset to false at every entry point and passed into each DownloadTask2 constructor;
     * shouldDownload also reads skipSingleCheck.
     */
    private boolean skipSingleCheck;
    private boolean skipMultiCheck;

    /**
     * BreakInfo per file name for the multi download, stored as a JSON array under a key suffixed
     * with the app version so progress survives restarts; bundleNames keeps the file names in
     * response order.
     */
    private HashMap<String, BreakInfo> bundleRecords = new HashMap();
    private List<String> bundleNames = new ArrayList();
    /**
     * Plain files directly inside this directory are deleted whenever a new single-queue response
     * is parsed.
     */
    private File diffTmpDir;
    /**
     * Number of entries in the bundles array of the last multi group parsed.
     */
    private long bundleCount;

    /**
     * Directory path from getAjxBaseDir, listed to see which multi files are already present.
     */
    private String currentVersion;

    /**
     * totalSize of the last multi group parsed; reported as spaceSize and used as the base when
     * resume progress is rebuilt.
     */
    long totalSize = 0;

    /**
     * Together with finishedCount, this is what getProgress returns; both are reset whenever the
     * break records are rebuilt.
     */
    private long downloadedBytes;

    private long finishedCount;

    /**
     * Holds partially downloaded multi files; the size of a file found here is added to resumed
     * progress.
     */
    private File cpDiffTmpDir;

    /**
     * Taken from the latest response and shared by both queues; it is logged once when a queue
     * drains and then cleared, so the event is not logged twice.
     */
    private String publishOrderId;

    /**
     * Keeps the application context rather than the caller's, and places both temp directories
     * under the app cache directory.
     */
    public BundleUpdateManager(Context context) {
        this.context = context.getApplicationContext();
        this.diffTmpDir = new File(context.getCacheDir(), "ajx_diff_tmp");
        this.cpDiffTmpDir = new File(context.getCacheDir(), "ajx_cp_diff_tmp");
    }

    /**
     * Rebuilds the single queue from the list saved by saveGroups and starts it. Returns true when
     * a batch is already loaded or a non-empty cache was restored, and false when nothing was
     * cached. The cache is erased right after reading, so each saved list is restored at most
     * once; a malformed entry stops parsing but keeps the groups already parsed.
     */
    public final boolean restoreSingleTasks() {
        boolean handled = false;
        this.skipSingleCheck = false;
        if (!this.singleLoaded) {
            this.groups.clear();
            this.runningTasks.clear();
            this.pendingTasks.clear();
            String cache = ReportUtils.getStorage().getString("last_check_update_task", "");
            if (!TextUtils.isEmpty(cache)) {
                try {
                    JSONArray groupArray = new JSONArray(cache);
                    int size = groupArray.length();
                    for (int i = 0; i < size; i++) {
                        PatchList patchList = parseBundleGroup(groupArray.getString(i));
                        if (patchList != null) {
                            this.groups.add(patchList);
                        }
                    }
                } catch (JSONException e) {
                }

                // Every patch of every restored group is queued, in group order.
                for (PatchList g : this.groups) {
                    this.pendingTasks.addAll(g.patches);
                }
                // Set before processSingleQueue so that, if the queue drains at once,
                // onSingleAllFinished still finalises the restored groups.
                this.singleLoaded = true;
                ReportUtils.saveUpdateTasks("");
                processSingleQueue();
                handled = true;
            }
        } else {
            handled = true;
        }
        return handled;
    }

    /**
     * Multi-queue counterpart of restoreSingleTasks, reading the list saved by saveMultiGroups; it
     * likewise erases the cache after reading and returns false only when nothing was cached.
     */
    public final boolean restoreMultiTasks() {
        boolean handled = false;
        this.skipMultiCheck = false;
        if (this.multiLoaded) {
            handled = true;
        } else {
            this.multiGroups.clear();
            this.multiRunningTasks.clear();
            this.multiPendingTasks.clear();
            String cache = MultiBundleCache.getCache().getString("last_check_update_task_multi", "");
            if (!TextUtils.isEmpty(cache)) {
                try {
                    JSONArray groupArray = new JSONArray(cache);
                    int size = groupArray.length();
                    for (int i = 0; i < size; i++) {
                        PatchList patchList = parseBundleGroup(groupArray.getString(i));
                        if (patchList != null) {
                            this.multiGroups.add(patchList);
                        }
                    }
                } catch (JSONException e) {
                }

                // Restored tasks keep the status they were saved with; processMultiQueue uses that
                // status to decide whether to install, verify or download again.
                Iterator<PatchList> it = this.multiGroups.iterator();
                while (it.hasNext()) {
                    this.multiPendingTasks.addAll(it.next().patches);
                }
                this.multiLoaded = true;
                MultiBundleCache.setLastCheckUpdateTask("");
                processMultiQueue();
                handled = true;
            }
        }
        return handled;
    }

    /**
     * Turns a check-update response into single-queue tasks and returns how many were queued. It
     * returns 0 in several cases: a cached list was resumed, the response was empty or "null", the
     * response had no groups, or it failed to parse. A response different from the last saved one
     * discards the old task list before parsing.
     */
    public final int parseAndStart(String jsonStr) {
        int count = 0;
        this.skipSingleCheck = false;
        // A missing response or the literal text "null" erases the saved result and tells the data
        // manager there are no bundle updates.
        if (!TextUtils.isEmpty(jsonStr) && !"null".equals(jsonStr)) {
            if (!this.skipSingleCheck) {
                // A new response invalidates the saved task list. A response equal to the last one
                // returns 0 if restoreSingleTasks succeeds; if restore finds nothing cached,
                // parsing continues below.
                if (!jsonStr.equals(ReportUtils.getLastCheckResult())) {
                    ReportUtils.saveUpdateTasks("");
                    clearTasks();
                } else if (restoreSingleTasks()) {
                    return 0;
                }
            }
            // Marked loaded before parsing so the finish handler handles this batch; each early
            // return below resets it.
            this.singleLoaded = true;
            clearTasks();
            // Only plain files directly in the diff temp directory are removed; subdirectories are
            // left alone.
            if (this.diffTmpDir.exists() && this.diffTmpDir.isDirectory()) {
                File[] files = this.diffTmpDir.listFiles();
                int length = files.length;
                if (length > 0) {
                    int i = 0;
                    while (i < length) {
                        File file = files[i];
                        if (!file.exists() || !file.isFile()) {
                            i++;
                        } else {
                            file.delete();
                            i++;
                        }
                    }
                }
            }
            ReportUtils.saveUpdateTasks("");

            try {
                JSONObject jsonObject = new JSONObject(jsonStr);

                if (jsonObject.has("publishOrderId")) {
                    this.publishOrderId = jsonObject.optString("publishOrderId");

                }

                // A missing, empty or zero-length groups value is treated as no update: the data
                // manager receives null and 0 is returned.
                if (jsonObject.has("groups")) {
                    String tmp = jsonObject.getString("groups");
                    if (TextUtils.isEmpty(tmp)) {
                        this.singleLoaded = false;
                        Ajx3BundleDataManager.getInstance().updateBundles(null);
                        return 0;
                    }

                    JSONArray groupArray = new JSONArray(tmp);
                    int size = groupArray.length();
                    if (size <= 0) {
                        this.singleLoaded = false;
                        Ajx3BundleDataManager.getInstance().updateBundles(null);
                        return 0;
                    } else {
                        int i = 0;
                        while (i < size) {
                            String group = groupArray.getString(i);
                            // Group entries that are empty, lack a bundles key or have an empty
                            // bundles string are skipped without creating a PatchList.
                            if (TextUtils.isEmpty(group)) {
                                i++;
                            } else {
                                JSONObject gObj = new JSONObject(group);
                                if (!gObj.has("bundles")) {
                                    i++;
                                } else {
                                    tmp = gObj.getString("bundles");
                                    if (TextUtils.isEmpty(tmp)) {
                                        i++;
                                    } else {
                                        JSONArray patchArray = new JSONArray(tmp);
                                        patchArray.length();
                                        // The PatchList is added to groups even if none of its
                                        // patches pass the filters below; onSingleAllFinished
                                        // later drops such empty groups.
                                        PatchList patchList = new PatchList();
                                        this.groups.add(patchList);
                                        int cursize = patchArray.length();

                                        for (int j = 0; j < cursize; j++) {
                                            String patch = patchArray.getString(j);
                                            if (!TextUtils.isEmpty(patch)) {
                                                DownloadTask2 downloadTask = new DownloadTask2(this.context, patch, this.skipSingleCheck);
                                                Ajx3BundleDataManager dataManager = Ajx3BundleDataManager.getInstance();
                                                // A manifest version of -10000 is skipped here. Any
                                                // other value is copied onto the loaded bundle with
                                                // the same name, whether or not this task is
                                                // downloaded.
                                                if (!TextUtils.isEmpty(downloadTask.bundleName) && downloadTask.manifestVersion != -10000L) {
                                                    BundleItem bundleInfo = dataManager.loadedBundles.get(downloadTask.bundleName);
                                                    if (bundleInfo != null) {
                                                        bundleInfo.manifestVersion = downloadTask.manifestVersion;
                                                    }
                                                }
                                                // Only tasks that are valid and pass shouldDownload
                                                // are queued and added to the group.
                                                if (downloadTask.isValid() && shouldDownload(downloadTask)) {
                                                    this.pendingTasks.add(downloadTask);
                                                    patchList.addPatch(downloadTask);
                                                }
                                            }
                                        }

                                        i++;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    this.singleLoaded = false;
                    Ajx3BundleDataManager.getInstance().updateBundles(null);
                    return 0;
                }
            } catch (JSONException e2) {
                this.singleLoaded = false;
                return 0;
            }

            // The response is saved only after a full parse, so a later identical response resumes
            // the task cache instead of being parsed again.
            ReportUtils.saveLastCheckResult(jsonStr);
            // The count is taken before processSingleQueue starts removing tasks from the pending
            // list.
            count = this.pendingTasks.size();
            processSingleQueue();
        } else {
            ReportUtils.saveLastCheckResult("");
            Ajx3BundleDataManager.getInstance().updateBundles(null);
        }

        return count;
    }

    /**
     * Multi-queue counterpart of parseAndStart. It also fills bundleResultInfo: totalNumber comes
     * from the last group's entry count and spaceSize from its totalSize. It rebuilds resume
     * progress from saved BreakInfo records. Returns the number of tasks queued, or 0 when a
     * cached list was resumed or the response was empty, had no groups or was malformed.
     */
    public final int parseAndStartMulti(String jsonStr, BundleResultInfo bundleResultInfo) {
        int count = 0;
        this.skipMultiCheck = false;
        if (!TextUtils.isEmpty(jsonStr) && !"null".equals(jsonStr)) {
            if (!this.skipMultiCheck) {
                if (!jsonStr.equals(MultiBundleCache.getLastCheckUpdateResponse())) {
                    MultiBundleCache.setLastCheckUpdateTask("");
                    clearMultiLists();
                } else if (restoreMultiTasks()) {
                    return 0;
                }
            }
            // Same rule as the single queue: loaded is set before parsing, and each early return
            // clears it again.
            this.multiLoaded = true;
            clearMultiLists();
            MultiBundleCache.setLastCheckUpdateTask("");

            try {
                JSONObject jsonObj = new JSONObject(jsonStr);
                if(jsonObj.has("publishOrderId")){
                    publishOrderId = jsonObj.optString("publishOrderId");
                }

                if (jsonObj.has("groups")) {
                    String tmp = jsonObj.getString("groups");
                    if (TextUtils.isEmpty(tmp)) {
                        this.multiLoaded = false;
                        Ajx3BundleDataManager.getInstance().updateEngineBundles(null);
                        return 0;
                    }

                    JSONArray groups = new JSONArray(tmp);
                    int size = groups.length();
                    if (size <= 0) {
                        this.multiLoaded = false;
                        Ajx3BundleDataManager.getInstance().updateEngineBundles(null);
                        return 0;
                    } else {
                        for (int i2 = 0; i2 < size; i2++) {
                            tmp = groups.getString(i2);
                            if (!TextUtils.isEmpty(tmp)) {

                                JSONObject group = new JSONObject(tmp);

                                if (group.has("bundles")) {

                                    tmp = group.getString("bundles");
                                    if (!TextUtils.isEmpty(tmp)) {
                                        // totalSize, currentVersion, bundleCount and the break
                                        // records are overwritten for each group that has bundles,
                                        // so with several groups the last one wins.
                                        this.totalSize = group.optLong("totalSize");
                                        JSONArray ary = new JSONArray(tmp);
                                        if (ary.length() > 0) {
                                            DownloadTask2 downloadTask = new DownloadTask2(this.context, ary.getString(0), this.skipMultiCheck);
                                            if (1 == downloadTask.updateType) {
                                                TextUtils.isEmpty(downloadTask.extraInfo);
                                            }
                                        }

                                        PatchList patches = new PatchList();
                                        this.multiGroups.add(patches);
                                        int len = ary.length();
                                        this.currentVersion = Ajx3BundleDataManager.getInstance().getAjxBaseDir();
                                        this.bundleCount = (long) len;
                                        // Break records are loaded or rebuilt before the loop so
                                        // each task below can look up its earlier state by file
                                        // name.
                                        saveBundleRecords(ary);

                                        for (int i3 = 0; i3 < len; i3++) {
                                            tmp = ary.getString(i3);
                                            if (!TextUtils.isEmpty(tmp)) {
                                                DownloadTask2 task = new DownloadTask2(this.context, tmp, this.skipMultiCheck);

                                                // Each task overwrites this key, so after the loop
                                                // it holds the file name of the last non-empty
                                                // entry.
                                                MultiBundleCache.getCache().putString("ajx_base_bundle_version", task.fileName);

                                                Ajx3BundleDataManager dataManager = Ajx3BundleDataManager.getInstance();
                                                if (!TextUtils.isEmpty(task.bundleName) && task.manifestVersion != -10000L) {
                                                    BundleItem bundleInfo = dataManager.engineBundles.get(task.bundleName);
                                                    if (bundleInfo != null) {
                                                        bundleInfo.manifestVersion = task.manifestVersion;
                                                    }
                                                }

                                                // Tasks that are valid and allowed join the group
                                                // even if they are already finished, so the group
                                                // still covers them when applied; only those that
                                                // still need downloading are queued below.
                                                if (task.isMultiValid() && shouldDownload(task)) {
                                                    patches.addPatch(task);
                                                }

                                                if (task.isMultiValid() && shouldDownload(task)) {
                                                    // Resume from the break info of an earlier, interrupted download
                                                    BreakInfo info = this.bundleRecords.get(task.fileName);
                                                    boolean isNeedDownload;
                                                    if (info != null) {
                                                        isNeedDownload = true;
                                                        // State 2 is what onDownloadSuccess records. The
                                                        // file is counted as done and skipped unless the
                                                        // base directory is non-empty and every record is at
                                                        // state 2. In that case it is skipped if the
                                                        // directory already lists it. Otherwise it is queued
                                                        // again, bundleCount and finishedCount both become
                                                        // one less than bundleCount was, and downloadedBytes
                                                        // becomes totalSize minus this file's size
                                                        // (totalSize 1000 and size 200 give 800).
                                                        if (info.downloadState == 2) {
                                                            if (!AjxFileUtils.isDirNotEmpty(this.currentVersion) || !allRecordsSuspended()) {
                                                                this.downloadedBytes += task.size;
                                                                this.finishedCount++;
                                                                isNeedDownload = false;
                                                            } else if (AjxFileUtils.listFileNames(this.currentVersion).contains(task.fileName)) {
                                                                isNeedDownload = false;
                                                            } else {
                                                                this.finishedCount = this.bundleCount -= 1;
                                                                this.downloadedBytes = this.totalSize - task.size;
                                                            }
                                                        } else if (info.downloadState == 1) {
                                                            // State 1 is what onDownloadStart records; the size
                                                            // of the partial copy in cpDiffTmpDir, if present,
                                                            // is added to progress, and the task is queued
                                                            // again.
                                                            File cpFile = new File(this.cpDiffTmpDir, info.fileName);
                                                            if (cpFile.exists()) {
                                                                this.downloadedBytes += cpFile.length();
                                                            }
                                                        }

                                                    } else {
                                                        isNeedDownload = true;
                                                    }

                                                    // Queued tasks keep their status; continue skips the
                                                    // status-4 marking below.
                                                    if (isNeedDownload) {
                                                        this.multiPendingTasks.add(task);
                                                        continue;
                                                    }

                                                }
                                                // Tasks that are invalid, filtered out or already
                                                // finished get status 4, the value both queues treat
                                                // as downloaded.
                                                task.status = 4;
                                            }
                                        }
                                        // totalNumber counts every entry of the array, including
                                        // empty ones that produced no task.
                                        bundleResultInfo.totalNumber = len;
                                    }
                                }

                            }
                        }
                    }
                } else {
                    this.multiLoaded = false;
                    Ajx3BundleDataManager.getInstance().updateEngineBundles(null);
                    return 0;
                }
            } catch (JSONException e3) {
                this.multiLoaded = false;
                return 0;
            }
            bundleResultInfo.spaceSize = this.totalSize;
            // Saved only after a full parse, as in parseAndStart, so an identical later response
            // resumes from the cached task list.
            MultiBundleCache.setLastCheckUpdateResponse(jsonStr);
            count = this.multiPendingTasks.size();
            processMultiQueue();
        } else {
            MultiBundleCache.setLastCheckUpdateResponse("");
            Ajx3BundleDataManager.getInstance().updateEngineBundles(null);

        }
        return count;
    }

    /**
     * Loads the saved BreakInfo records for this app version on first use. They are kept when they
     * match the response's bundle list. Otherwise fresh records are built from the response and
     * progress is reset. Saved records match when they exist, their count equals the array length
     * and every response file name is already known.
     */
    private void saveBundleRecords(JSONArray bundleJsonArray) throws JSONException {
        String appVer = AppEnvironment.getAppVersionName();
        new BreakInfo();
        String multiPublishatus = MultiBundleCache.getCache().getString("ajx_base_bundle_breakInfo" + appVer, "");
        // The stored string is parsed only while bundleNames is empty; after that the in-memory
        // records are used, and setBundleStatus keeps the stored copy in step with them.
        if (!(TextUtils.isEmpty(multiPublishatus) || this.bundleNames.size() != 0)) {
            BreakInfo.parseInto(multiPublishatus, this.bundleRecords, this.bundleNames);
        }
        int len = bundleJsonArray.length();
        if (len > 0) {
            if (TextUtils.isEmpty(multiPublishatus) || this.bundleNames.size() != len || isRecordsChanged(bundleJsonArray)) {
                this.downloadedBytes = 0;
                this.finishedCount = 0;
                this.bundleNames.clear();
                this.bundleRecords.clear();
                MultiBundleCache.setBaseBundleBreakInfo(appVer, "");
                for (int i = 0; i < len; i++) {
                    String dataJson = bundleJsonArray.getString(i);
                    // Fresh records come from each response entry; a repeated file name keeps one
                    // map entry but appears twice in bundleNames.
                    BreakInfo info = BreakInfo.fromJson(dataJson, false);
                    this.bundleRecords.put(info.fileName, info);
                    this.bundleNames.add(info.fileName);
                }
                MultiBundleCache.setBaseBundleBreakInfo(appVer, BreakInfo.toJsonArray(this.bundleRecords));
            }
        }
    }

    /**
     * Reports a change when any response entry's file name is not among the saved names. A parse
     * error stops the check, prints the trace and counts as unchanged.
     */
    private boolean isRecordsChanged(JSONArray bundleJsonArray) {
        try {
            for (int i = 0; i < bundleJsonArray.length(); i++) {
                BreakInfo record = new BreakInfo(bundleJsonArray.getString(i));
                if (!this.bundleNames.contains(record.fileName)) {
                    return true;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Calls cleanup on every task still held by a group, then empties all single-queue lists so a
     * new batch starts from nothing.
     */
    public final void clearTasks() {
        Iterator it = this.groups.iterator();
        while (it.hasNext()) {
            PatchList patchList = (PatchList) it.next();
            if (patchList.patches.size() > 0) {
                Iterator it2 = patchList.patches.iterator();
                while (it2.hasNext()) {
                    ((DownloadTask2) it2.next()).cleanup();
                }
                patchList.patches.clear();
            }
        }
        this.runningTasks.clear();
        this.pendingTasks.clear();
        this.groups.clear();
    }

    /**
     * Unlike clearTasks, this empties the multi lists without calling cleanupMulti on the tasks.
     */
    private void clearMultiLists() {
        this.multiRunningTasks.clear();
        this.multiPendingTasks.clear();
        this.multiGroups.clear();
    }

    /**
     * Stores each group's string form as one element of a JSON array, which restoreSingleTasks
     * reads back through parseBundleGroup. No groups, or groups whose strings are all empty, store
     * an empty string, so no restore happens.
     */
    public final void saveGroups() {
        if (this.groups.size() <= 0) {
            ReportUtils.saveUpdateTasks("");
            return;
        }
        JSONArray array = new JSONArray();
        Iterator it = this.groups.iterator();
        while (it.hasNext()) {
            String str = ((PatchList) it.next()).toString();
            if (!TextUtils.isEmpty(str)) {
                array.put(str);
            }
        }
        ReportUtils.saveUpdateTasks(array.length() > 0 ? array.toString() : "");
    }

    /**
     * Multi-queue counterpart of saveGroups, read back by restoreMultiTasks.
     */
    public final void saveMultiGroups() {
        if (this.multiGroups.size() <= 0) {
            MultiBundleCache.setLastCheckUpdateTask("");
            return;
        }
        JSONArray array = new JSONArray();
        Iterator it = this.multiGroups.iterator();
        while (it.hasNext()) {
            String str = ((PatchList) it.next()).toString();
            if (!TextUtils.isEmpty(str)) {
                array.put(str);
            }
        }
        MultiBundleCache.setLastCheckUpdateTask(array.length() > 0 ? array.toString() : "");
    }

    /**
     * Returns true only when every record named in bundleNames has downloadState 2, the value
     * onDownloadSuccess writes; an empty name list gives true.
     */
    private boolean allRecordsSuspended() {
        int i = 0;
        while (i < this.bundleNames.size()) {
            BreakInfo breakInfo = this.bundleRecords.get(this.bundleNames.get(i));
            if (breakInfo.downloadState != 2) {
                return false;
            }
            i++;
        }
        return true;
    }

    /**
     * Returns downloaded bytes and finished file count. Both change only while parseAndStartMulti
     * rebuilds resume state, not in the progress callbacks.
     */
    public final long[] getProgress() {
        return new long[]{this.downloadedBytes, this.finishedCount};
    }

    /**
     * Uses the task's own abTest value and falls back to the loaded bundle of the same name. An
     * empty value, "all" or any value other than "web" allows the download. "web" in any letter
     * case is allowed only when skipSingleCheck is set, so "WEB" with the flag false returns
     * false.
     */
    private boolean shouldDownload(DownloadTask2 downloadTask2) {
        String abtest = "";
        if (!TextUtils.isEmpty(downloadTask2.abTest)) {
            abtest = downloadTask2.abTest;
        } else {
            BundleItem bundleInfo = Ajx3BundleDataManager.getInstance().loadedBundles.get(downloadTask2.bundleName);
            if (bundleInfo != null) {
                abtest = bundleInfo.abTest;
            }
        }

        if (TextUtils.isEmpty(abtest)) {
            return true;
        }
        if ("all".equalsIgnoreCase(abtest) || !"web".equalsIgnoreCase(abtest) || this.skipSingleCheck) {
            return true;
        }
        return false;
    }

    /**
     * Starts the next pending task only while none is running. Success and failure callbacks made
     * inside the switch call back into this method, which works because the lock is reentrant; the
     * nested call runs the remaining tasks.
     */
    private synchronized void processSingleQueue() {
        while (this.pendingTasks.size() > 0 && this.runningTasks.size() <= 0) {
            DownloadTask2 task = this.pendingTasks.remove(0);
            this.runningTasks.add(task);
            task.taskListener = this;

            // Status 3 or 4 means the task got past downloading. An installed copy leads to
            // install being called. Otherwise a downloaded file that verifies reports success
            // straight away, and anything else is cleaned up and downloaded again from status 0.
            switch (task.status) {
                case 3:
                case 4:
                    if (DownloadTask2.isInstalled(new File(task.installDir, task.fileName))) {
                        task.install();
                    } else {
                        File tmp = new File(task.downloadDir, task.fileName);
                        if (tmp.exists() && tmp.isFile() && task.verifyFile(tmp.getAbsolutePath())) {
                            task.status = 4;
                            task.taskListener.onTaskSuccess(task);
                        } else {
                            task.cleanup();
                            task.status = 0;
                            task.startDownload();
                        }
                    }
                    break;

                // Status 0 or 2 starts or resumes the download directly.
                case 0:
                case 2:
                    task.startDownload();
                    break;

                default:
                    // Any other status fails an invalid task, which frees the running slot through
                    // onTaskFailed, or restarts a valid one from scratch.
                    if (!task.isValid()) {
                        task.taskListener.onTaskFailed(task);

                    } else {
                        task.cleanup();
                        task.status = 0;
                        task.startDownload();
                    }
                    break;
            }
        }
        // Once both lists are empty, any publish order id is logged once and cleared, then the
        // batch is finalised. This also happens when the method runs with nothing queued.
        if (this.pendingTasks.size() <= 0 && this.runningTasks.size() <= 0) {
            if(!TextUtils.isEmpty(this.publishOrderId)){
                JSONObject obj = new JSONObject();
                try {
                    obj.put("publishOrderId", this.publishOrderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.publishOrderId = "";
                AtonLogger.logEvent("native", "ajxHotUpdate", obj.toString());
            }
            onSingleAllFinished();
        }
    }

    /**
     * Multi-queue counterpart of processSingleQueue. It uses the same status rules but with
     * cpInstallDir, installMulti, cleanupMulti and startMultiDownload, and reports through
     * queueListener.
     */
    public final synchronized void processMultiQueue() {
        while (this.multiPendingTasks.size() > 0 && this.multiRunningTasks.size() <= 0) {
            DownloadTask2 task = this.multiPendingTasks.remove(0);
            this.multiRunningTasks.add(task);
            task.queueListener = this;

            switch (task.status) {
                case 3:
                case 4:
                    if (task.isMultiInstalled(new File(task.cpInstallDir, task.fileName))) {
                        task.installMulti();
                    } else {
                        File tmp = new File(task.downloadDir, task.fileName);
                        if (tmp.exists() && tmp.isFile() && task.verifyFile(tmp.getAbsolutePath())) {
                            task.status = 4;
                            task.queueListener.onDownloadSuccess(task);
                        } else {
                            task.cleanupMulti();
                            task.status = 0;
                            task.startMultiDownload();
                        }
                    }
                    break;

                case 0:
                case 2:
                    task.startMultiDownload();
                    break;

                default:
                    if (!task.isValid()) {
                        task.queueListener.onDownloadFailed(task);

                    } else {
                        task.cleanupMulti();
                        task.status = 0;
                        task.startMultiDownload();
                    }
                    break;
            }
        }
        // Same drain rule as the single queue, but logged under a different event source before
        // onMultiAllFinished runs.
        if (this.multiPendingTasks.size() <= 0 && this.multiRunningTasks.size() <= 0) {
            if(!TextUtils.isEmpty(this.publishOrderId)){
                JSONObject obj = new JSONObject();
                try {
                    obj.put("publishOrderId", this.publishOrderId);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                this.publishOrderId = "";
                AtonLogger.logEvent("native_cp", "ajxHotUpdate", obj.toString());
            }
            onMultiAllFinished();
        }

    }

    /**
     * Runs only for a loaded batch. Empty groups are dropped, and groups whose appendPatches
     * returns true are applied and removed. If any group was not fully downloaded or failed to
     * apply, the remaining groups are saved for a later restore. Otherwise the saved response and
     * task list are both erased so the next check parses afresh. The data manager then receives
     * the applied tasks, possibly an empty list, and singleLoaded is cleared.
     */
    private void onSingleAllFinished() {
        if (this.singleLoaded) {
            boolean allFinished = true;

            for (PatchList group : groups) {
                if (!group.isAllDownloaded()) {
                    allFinished = false;
                }
            }
            List<DownloadTask2> updatedTasks = new ArrayList();
            List<PatchList> needRemoved = new ArrayList();

            for (PatchList group : groups) {
                if (group.patches.size() <= 0) {
                    needRemoved.add(group);
                } else if (group.appendPatches()) {
                    updatedTasks.addAll(group.patches);
                    needRemoved.add(group);
                } else {
                    allFinished = false;
                }
            }

            // Groups are removed after the loop because removing from the list while iterating it
            // with for-each would throw ConcurrentModificationException.
            for (PatchList group : needRemoved) {
                groups.remove(group);
            }

            if (allFinished) {
                ReportUtils.saveLastCheckResult("");
                ReportUtils.saveUpdateTasks("");
            } else {
                this.saveGroups();
            }

            Ajx3BundleDataManager.getInstance().updateBundles(updatedTasks);
            this.singleLoaded = false;
        }
    }

    /**
     * Same finalising rules as onSingleAllFinished, for the multi groups. It also sets the login
     * cp state to 1, passes the applied tasks to updateEngineBundles and posts onAllFinished to
     * the listener on the main thread.
     */
    private void onMultiAllFinished() {
        if (this.multiLoaded) {
            boolean allFinished = true;

            for (PatchList group : multiGroups) {
                if (!group.isAllDownloaded()) {
                    allFinished = false;
                }
            }
            List<DownloadTask2> updatedTasks = new ArrayList();
            List<PatchList> needRemoved = new ArrayList();

            for (PatchList group : multiGroups) {
                if (group.patches.size() <= 0) {
                    needRemoved.add(group);
                } else if (group.appendPatches()) {
                    updatedTasks.addAll(group.patches);
                    needRemoved.add(group);
                } else {
                    allFinished = false;
                }
            }

            for (PatchList group : needRemoved) {
                multiGroups.remove(group);
            }

            AtonLogger.getInstance();
            StringBuilder sb = new StringBuilder();
            sb.append("AJx3BundleDownLoadManager onDownloadFinishedCP \u6587\u4ef6\u5168\u90e8\u4e0b\u8f7d\u7ed3\u675f\u540e isAllFinished\uff1a ");
            sb.append(allFinished);
            sb.append("\t \u66f4\u65b0list\uff1a ");
            sb.append(updatedTasks);
            AtonLogger.debug();

            if (allFinished) {
                MultiBundleCache.setLastCheckUpdateResponse("");
                MultiBundleCache.setLastCheckUpdateTask("");
            } else {
                this.saveMultiGroups();
            }
            // A finished multi batch sets state 1; onDownloadFailed sets -1.
            MultiBundleCache.setLoginCpState(1);
            Ajx3BundleDataManager.getInstance().updateEngineBundles(updatedTasks);
            if (this.listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        BundleUpdateManager.this.listener.onAllFinished();
                    }
                });
            }

            AtonLogger.getInstance();
            new StringBuilder("AJx3BundleDownLoadManager onDownloadFinishedCP list : ").append(updatedTasks);
            AtonLogger.debug();
            multiLoaded = false;
        }
    }

    /**
     * Only events for the currently running multi task are reported; its break record moves to
     * state 1, which parseAndStartMulti later reads to count partial-file bytes.
     */
    @Override
    public final void onDownloadStart(DownloadTask2 task, final long total) {
        if (this.multiRunningTasks.contains(task)) {
            if (this.listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        BundleUpdateManager.this.listener.onStart();
                    }
                });
            }

            setBundleStatus(task, 1);
        }

    }

    /**
     * Progress values go straight to the listener on the main thread; the totals returned by
     * getProgress are not updated here.
     */
    @Override
    public final void onDownloadProgress(DownloadTask2 task, long progress, final long total) {
        if (this.multiRunningTasks.contains(task) && this.listener != null) {
            final long j = progress;
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    BundleUpdateManager.this.listener.onProgress(j, total);
                }
            });
        }

    }

    /**
     * Ignores tasks that are not running, such as a repeated callback, then frees the slot and
     * starts the next pending task.
     */
    @Override
    public final void onTaskSuccess(DownloadTask2 task) {
        if (this.runningTasks.contains(task)) {
            this.runningTasks.remove(task);
            processSingleQueue();
        }

    }

    /**
     * Records state 2 before freeing the slot, so a later restart treats this file as done, then
     * advances the queue.
     */
    @Override
    public final void onDownloadSuccess(DownloadTask2 task) {
        if (this.multiRunningTasks.contains(task)) {
            if (this.listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        BundleUpdateManager.this.listener.onSuccess();
                    }
                });
            }

            setBundleStatus(task, 2);
            this.multiRunningTasks.remove(task);
            processMultiQueue();
        }

    }

    /**
     * Sets the login cp state to -1 for any failing task, even one not running. A running task is
     * recorded at state -1 and put back at the head of the pending list. The queue is not advanced
     * here, so nothing more runs until processMultiQueue is called again, and the failed task is
     * then tried first.
     */
    @Override
    public final void onDownloadFailed(DownloadTask2 task) {
        MultiBundleCache.setLoginCpState(-1);
        if (this.multiRunningTasks.contains(task)) {
            if (this.listener != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public final void run() {
                        BundleUpdateManager.this.listener.onCancelled();
                    }
                });
            }

            setBundleStatus(task, -1);
            this.multiRunningTasks.remove(task);
            this.multiPendingTasks.add(0, task);
        }

    }

    /**
     * A failed single task is dropped without a retry, and the queue moves on to the next one.
     */
    @Override
    public final void onTaskFailed(DownloadTask2 task) {
        if (this.runningTasks.contains(task)) {
            this.runningTasks.remove(task);
            processSingleQueue();
        }

    }

    /**
     * Parses one saved group string, a JSON array of task strings, into a PatchList of valid
     * tasks. Returns null for empty input, a parse error or no valid tasks, and callers skip null;
     * a parse error midway discards the tasks read so far.
     */
    private PatchList parseBundleGroup(String jsonStr) {
        PatchList list = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONArray group = new JSONArray(jsonStr);
                int count = group.length();
                List<DownloadTask2> patches = new ArrayList();
                for (int i = 0; i < count; i++) {
                    DownloadTask2 patch = DownloadTask2.fromJson(this.context, group.getString(i));
                    if (patch != null) {
                        if (patch.isValid()) {
                            patches.add(patch);
                        }
                    }
                }
                if (patches.size() > 0) {
                    list = new PatchList();
                    list.patches = patches;
                }
            } catch (JSONException e) {
            }
        }
        return list;
    }

    /**
     * Updates the file's break record and rewrites the whole record array under the current
     * app-version key; tasks without a record are ignored.
     */
    private void setBundleStatus(DownloadTask2 task2, int status) {
        BreakInfo breakInfo = bundleRecords.get(task2.fileName);
        if (breakInfo != null) {
            breakInfo.downloadState = status;
            String status2 = BreakInfo.toJsonArray(bundleRecords);
            MultiBundleCache.setBaseBundleBreakInfo(AppEnvironment.getAppVersionName(), status2);
        }
    }

    /**
     * Receives multi-queue events on the main thread: onStart, onProgress, onSuccess and
     * onCancelled follow each running task, and onAllFinished follows the end of the batch.
     */
    public interface UpdateListener {
        void onAllFinished();

        void onCancelled();

        void onFailed();

        void onSuccess();

        void onProgress(long current, long max);

        void onStart();
    }
}
