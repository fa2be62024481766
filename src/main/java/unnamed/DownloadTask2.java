/*
 * A task is built from the update check's JSON, or from its own toJson when restored, which also
 * fixes its install and temporary directories. startDownload and startMultiDownload run the same
 * background flow: fetch into a temporary file, verify the md5, move the file into place and
 * report through a listener. The single path reports to taskListener and installs into installDir;
 * the multi path uses another temporary directory, reports to queueListener with progress and
 * installs into cpInstallDir. status is updated at each step, so a saved task tells where it
 * stopped.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.autonavi.minimap.util.MD5Util;
import com.valdevia.app.BaseMapApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The download of one bundle file the update check names: into a temporary directory (an interrupted download
 * keeps its part and goes on from it with a Range request), checked against its md5, then installed: a bundle's
 * patch into diffDir/bundleName/, an engine bundle into the engine directory. Status: 0 new, 1 downloading,
 * 2 interrupted, 3 downloaded, 4 installed, -1 failed.
 */
public final class DownloadTask2 extends BundleUpdateInfo {
    public interface BundleTaskListener {
        void onTaskSuccess(DownloadTask2 task);

        void onTaskFailed(DownloadTask2 task);
    }

    public interface BundleQueueListener {
        void onDownloadStart(DownloadTask2 task, long total);

        void onDownloadProgress(DownloadTask2 task, long progress, long total);

        void onDownloadSuccess(DownloadTask2 task);

        void onDownloadFailed(DownloadTask2 task);
    }

    private final Context context;
    public String bundleName;
    public String url;
    public String md5;
    public long manifestVersion = -10000L;
    public int updateType;
    public String extraInfo;
    public long size;
    public int status;
    public String abTest;
    public boolean background;
    public File installDir;
    public File cpInstallDir;
    public File downloadDir;
    public BundleTaskListener taskListener;
    public BundleQueueListener queueListener;

    public DownloadTask2(Context context, String json, boolean background) {
        this.context = context;
        this.background = background;
        try {
            JSONObject o = new JSONObject(json);
            // bundleName falls back to "name"; the base type's name and env are kept equal to
            // bundleName and abTest.
            bundleName = o.optString("bundleName", o.optString("name"));
            name = bundleName;
            fileName = o.optString("fileName");
            url = o.optString("url");
            md5 = o.optString("md5");
            size = o.optLong("size");
            manifestVersion = o.optLong("manifestVersion", -10000L);
            updateType = o.optInt("updateType");
            extraInfo = o.optString("extraInfo");
            abTest = o.optString("env");
            env = abTest;
            checkInterval = o.optLong("checkInterval", -10000);
            diffFlag = o.optInt("diffFlag");
            bundleType = o.optInt("bundleType");
            status = o.optInt("status");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Ajx3BundleDataManager manager = Ajx3BundleDataManager.getInstance();
        // An empty bundle name makes installDir the diff directory itself.
        installDir = new File(manager.diffDir, TextUtils.isEmpty(bundleName) ? "" : bundleName);
        cpInstallDir = new File(manager.getAjxBaseDir());
        // Partial files stay here between tries, and cleanup deletes one.
        downloadDir = new File(context.getCacheDir(), "ajx_diff_tmp");
    }

    /** A task saved by toJson, with its status. */
    public static DownloadTask2 fromJson(Context context, String json) {
        return new DownloadTask2(context, json, false);
    }

    /**
     * The keys match the constructor's reads, so a saved task comes back the same; null only on a
     * JSON error.
     */
    public JSONObject toJson() {
        try {
            return new JSONObject().put("bundleName", bundleName).put("fileName", fileName).put("url", url)
                .put("md5", md5).put("size", size).put("manifestVersion", manifestVersion).put("updateType", updateType)
                .put("extraInfo", extraInfo).put("env", abTest).put("checkInterval", checkInterval)
                .put("diffFlag", diffFlag).put("bundleType", bundleType).put("status", status);
        } catch (JSONException e) {
            return null;
        }
    }

    public static boolean isInstalled(File file) {
        return file.isFile();
    }

    /**
     * Unlike isInstalled, which only checks that the file exists, this also needs the md5 to
     * match.
     */
    public boolean isMultiInstalled(File file) {
        return file.isFile() && verifyFile(file.getAbsolutePath());
    }

    public boolean isMultiValid() {
        return !TextUtils.isEmpty(fileName) && !TextUtils.isEmpty(url) && !TextUtils.isEmpty(md5);
    }

    /**
     * A single task also needs a bundle name, since it names installDir.
     */
    public boolean isValid() {
        return isMultiValid() && !TextUtils.isEmpty(bundleName);
    }

    public boolean verifyFile(String path) {
        // Hex digests are compared ignoring case; a null md5 never verifies.
        return md5 != null && md5.equalsIgnoreCase(MD5Util.getFileMD5(path));
    }

    public void markFailed() {
        status = -1;
    }

    public void cleanup() {
        new File(downloadDir, fileName).delete();
    }

    public void cleanupMulti() {
        new File(new File(context.getCacheDir(), "ajx_cp_diff_tmp"), fileName).delete();
    }

    public void startDownload() {
        download(false);
    }

    public void startMultiDownload() {
        // Multi tasks keep partial files in their own directory, apart from single tasks' files of
        // the same name; cleanupMulti deletes from it.
        downloadDir = new File(context.getCacheDir(), "ajx_cp_diff_tmp");
        download(true);
    }

    private void download(final boolean multi) {
        // Set before the worker runs, so a task saved meanwhile already reads as downloading.
        status = 1;
        BaseMapApplication.getExecutorService().execute(new Runnable() {
            @Override
            public void run() {
                File part = new File(downloadDir, fileName);
                if (fetch(part, multi)) {
                    // A complete file with the wrong md5 is deleted, so the next try starts from
                    // zero instead of resuming bad bytes.
                    if (!verifyFile(part.getAbsolutePath())) {
                        part.delete();
                        markFailed();
                        failed(multi);
                    } else {
                        status = 3;
                        if (multi) {
                            installMulti();
                        } else {
                            install();
                        }
                    }
                } else {
                    // The part file is kept with status 2, so the next start resumes from it.
                    status = 2;
                    failed(multi);
                }
            }
        });
    }

    /** Downloads url into part, going on from the bytes part already has; false when the download broke off. */
    private boolean fetch(File part, boolean multi) {
        part.getParentFile().mkdirs();
        // The bytes on disk set the range start, e.g. a 4096-byte part asks for "bytes=4096-".
        long have = part.isFile() ? part.length() : 0;
        HttpURLConnection c = null;
        try {
            c = (HttpURLConnection) new URL(url).openConnection();
            if (have > 0) {
                c.setRequestProperty("Range", "bytes=" + have + "-");
            }
            int code = c.getResponseCode();
            if (code != 200 && code != 206) {
                return false;
            }
            // 206 means the range was honoured, so counting starts at the bytes on disk and the
            // file is appended to. 200 sends the whole file again, so counting starts at 0 and the
            // part is overwritten.
            long done = code == 206 ? have : 0;
            long length = c.getContentLengthLong();
            // E.g. 4096 bytes on disk and a 206 with 6000 bytes of content give a total of 10096.
            long total = done + length;
            if (multi) {
                queueListener.onDownloadStart(this, total);
            }
            try (InputStream in = c.getInputStream(); OutputStream out = new FileOutputStream(part, code == 206)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                    done += n;
                    if (multi) {
                        queueListener.onDownloadProgress(this, done, total);
                    }
                }
            }
            // Complete when every announced byte arrived; with no length announced (-1), any clean
            // end of the stream counts.
            return length < 0 || done >= total;
        } catch (IOException e) {
            return false;
        } finally {
            if (c != null) {
                c.disconnect();
            }
        }
    }

    private void failed(boolean multi) {
        if (multi) {
            queueListener.onDownloadFailed(this);
        } else {
            taskListener.onTaskFailed(this);
        }
    }

    /** Moves the downloaded file into dir; true when the file there is the one named. */
    private boolean moveTo(File dir) {
        File target = new File(dir, fileName);
        File tmp = new File(downloadDir, fileName);
        if (tmp.isFile()) {
            dir.mkdirs();
            // The old file goes first so the rename can take its place; with nothing downloaded, a
            // matching file already there still passes.
            target.delete();
            tmp.renameTo(target);
        }
        return verifyFile(target.getAbsolutePath());
    }

    public void install() {
        // status 4 only when the file in installDir matches the md5; otherwise the task ends
        // failed (-1).
        if (moveTo(installDir)) {
            status = 4;
            taskListener.onTaskSuccess(this);
        } else {
            markFailed();
            taskListener.onTaskFailed(this);
        }
    }

    public void installMulti() {
        if (moveTo(cpInstallDir)) {
            status = 4;
            queueListener.onDownloadSuccess(this);
        } else {
            markFailed();
            queueListener.onDownloadFailed(this);
        }
    }
}
