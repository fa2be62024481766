/*
 * Process-wide holder of patch-update state: a weak reference to the activity, a preference store,
 * a creation time, and the current DownloadTask. PatchRequestCallback sets currentTask,
 * PatchDownloadCallback clears it on finish, and resumeDownload resubmits it.
 */
package unnamed;

import android.support.v4.app.FragmentActivity;

import com.autonavi.core.network.inter.HttpService;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public final class TinkerPatchUpdater
{
    /**
     * These two arrays supply the directory/file name and the extension of the download path in
     * PatchRequestCallback.
     */
    static char[] patchNameChars = new char[]{'p','a','t','c','h'};
    public static char[] apkExtensionChars = new char[]{'a','p','k'};

    private static TinkerPatchUpdater instance = null;

    public WeakReference<FragmentActivity> activityRef;

    public boolean active;

    public PreferenceStore storage;

    DownloadTask currentTask;

    public Long startTimeMillis;

    public static HashMap<String, String> headerMap = new HashMap();

    public final void resumeDownload()
    {
        // Resubmits only when the task, its request and its callback are all set. It resets length
        // to mark a new start time.
        if (this.currentTask != null && this.currentTask.request != null && this.currentTask.callback != null)
        {
            this.currentTask.length = System.currentTimeMillis();
            HttpService.getInstance().download(this.currentTask.request, this.currentTask.callback);
        }
    }

    /**
     * The first activity passed creates the instance, and later calls ignore their argument.
     */
    public static TinkerPatchUpdater getInstance(FragmentActivity activity)
    {
        if (instance == null) {
            instance = new TinkerPatchUpdater(activity);
        }
        return instance;
    }

    private TinkerPatchUpdater(FragmentActivity activity)
    {
        // A weak reference, so the updater does not keep the activity alive.
        this.activityRef = new WeakReference(activity);
        this.startTimeMillis = Long.valueOf(System.currentTimeMillis());
        this.storage = new PreferenceStore(PreferenceStore.AppConfigKey.NativeTinkerUpdate);
        this.active = true;
    }
}
