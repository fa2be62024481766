/*
 * Finds usable storage locations on Android and handles common file chores: reading, copying,
 * deleting, zipping and uploading logs. Volume discovery uses reflection on StorageManager's
 * volume list. scanVolumes rebuilds the shared volumeCache with mounted volumes, each typed
 * internal or external and sized through StatFs, and records removable volume paths in the
 * "base_path" preferences. The getVolumePath family then picks the first volume of the wanted type
 * from a fresh scan, while getExternalStoragePath applies its own selection rules to the same
 * reflective data. getBasePath remembers its chosen root in those preferences and falls back to
 * the app cache directory. uploadLog chains an MD5 hash, an HTTP upload and, on success, cleanup
 * through deleteDir.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.text.format.Formatter;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.common.tool.IOUtil;
import com.autonavi.common.utils.Logs;
import com.autonavi.common.utils.RemotePackageConfig;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;
import com.autonavi.minimap.util.MD5Util;
import com.autonavi.server.aos.serverkey;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.locks.ReentrantReadWriteLock;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class StorageUtils {
    /**
     * Holds the list built by the most recent scanVolumes call; each scan assigns a new empty list
     * here and then fills it in place, and volatile makes the reassignment visible to other
     * threads.
     */
    private static volatile ArrayList<StorageVolume> volumeCache = null;

    /**
     * Asks getVolumePath for the internal volume, so it also triggers a full rescan.
     */
    public static String getDefaultVolumePath(Context context) {
        return StorageUtils.getVolumePath(context, false);
    }

    /**
     * Rescans on every call, so the answer follows the current mount state. With external set to
     * true it returns the first EXTERNAL volume in scan order; with false, the first INTERNAL one.
     * It returns null when no mounted volume of that type exists, which includes the case of a
     * null context.
     */
    public static String getVolumePath(Context context, boolean external) {
        ArrayList<StorageVolume> volumes = scanVolumes(context);
        StorageUtils.volumeCache = volumes;
        for (int i = 0; i < volumes.size(); i++) {
            StorageVolume volume = volumes.get(i);
            if (volume != null) {
                if (external) {
                    if (volume.type != StorageVolume.StorageType.INTERNAL
                            && volume.type == StorageVolume.StorageType.EXTERNAL) {
                        return volume.path;
                    }
                } else if (volume.type != StorageVolume.StorageType.EXTERNAL
                        && volume.type == StorageVolume.StorageType.INTERNAL) {
                    return volume.path;
                }
            }
        }

        return null;
    }

    /**
     * Uses commit, so the write is synchronous. Every removable volume seen during a scan
     * overwrites the value, which leaves the last one in place.
     */
    private static void saveSdcardPath(String path) {
        AMapAppGlobal.getApplication().getSharedPreferences("base_path", 0).edit()
                .putString("offline_data_storage_sdcard", path).commit();
    }

    /**
     * Works the same as getVolumePath(context, false): it returns the first mounted INTERNAL
     * volume in scan order, or null.
     */
    public static String getInternalVolumePath(Context context) {
        ArrayList<StorageVolume> volumes = StorageUtils.scanVolumes(context);
        for (int i = 0; i < volumes.size(); i++) {
            StorageVolume volume = volumes.get(i);
            if (volume != null && volume.type != 0 && volume.type == StorageVolume.StorageType.INTERNAL) {
                return volume.path;
            }
        }

        return null;
    }

    /**
     * Works the same as getVolumePath(context, true): it returns the first mounted EXTERNAL volume
     * in scan order, or null.
     */
    public static String getExternalVolumePath(Context context) {
        ArrayList<StorageVolume> volumes = StorageUtils.scanVolumes(context);
        for (int i = 0; i < volumes.size(); i++) {
            StorageVolume volume = volumes.get(i);
            if (volume != null && volume.type != 0 && volume.type == StorageVolume.StorageType.EXTERNAL) {
                return volume.path;
            }
        }

        return null;
    }

    /**
     * Returns a storage root, preferring the path saved in preferences. The key depends on whether
     * the SDK is above 18, so each SDK range keeps its own saved path. A saved path is reused only
     * if it is longer than two characters, is a directory and can be written to.
     */
    public static String getBasePath() {
        String key = Build.VERSION.SDK_INT > 18 ? "map_base_path_v44" : "map_base_path";
        SharedPreferences preferences = AMapAppGlobal.getApplication().getSharedPreferences("base_path", 0);
        String path = preferences.getString(key, "");
        if (path != null && path.length() > 2) {
            File savedDir = new File(path);
            if (savedDir.isDirectory()) {
                if (savedDir.canWrite()) {
                    StorageUtils.ensureBaseDir(path);
                    return path;
                }

                // The saved directory exists but cannot be written to. The cache directory is
                // returned instead and the saved value is left as it is; if the cache path is
                // somehow not a directory, the discovery below runs.
                path = StorageUtils.getCacheDir().toString();
                if (path != null && path.length() > 2 && new File(path).isDirectory()) {
                    return path;
                }
            }
        }

        // No usable saved path, so external storage is discovered again and remembered. apply
        // writes asynchronously; before API 9 it is unavailable, so commit is used.
        path = StorageUtils.getExternalStoragePath(AMapAppGlobal.getApplication());
        if (path != null && path.length() > 2 && new File(path).isDirectory()) {
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(key, path);
            if (Build.VERSION.SDK_INT >= 9) {
                editor.apply();
            } else {
                editor.commit();
            }

            StorageUtils.ensureBaseDir(path);
        } else {
            // Nothing usable was found. The cache directory is returned but not saved, so the next
            // call tries discovery again.
            path = StorageUtils.getCacheDir().toString();
        }

        return path;
    }

    /**
     * Picks one storage root from the reflective volume list and ignores any volume whose path
     * contains "private" in any letter case. Below API 12, or when reflection throws one of the
     * caught exceptions, it falls back to primary external storage, or null if that is not
     * mounted. Other exception types are not caught and reach the caller.
     */
    @SuppressLint(value = {"NewApi"})
    @TargetApi(value = 19)
    public static String getExternalStoragePath(Context context) {
        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 12) {
            try {
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                Object[] volumes = (Object[]) getVolumeList.invoke(storageManager);
                // path and state of the last non-removable, non-private volume
                String internalPath = "";
                String internalState = "";
                String removablePath = null;
                for (Object volume : volumes) {
                    Method getPath = volume.getClass().getMethod("getPath");
                    Method isRemovable = volume.getClass().getMethod("isRemovable");
                    String path = (String) getPath.invoke(volume);
                    String state = (String) getVolumeState.invoke(storageManager, getPath.invoke(volume));
                    Boolean removable = (Boolean) isRemovable.invoke(volume);
                    if (path != null && path.toLowerCase(Locale.US).contains("private")) {
                        continue;
                    }

                    // A later non-removable volume overwrites an earlier one, and the loop goes on
                    // looking for a removable volume.
                    if (!removable) {
                        internalPath = path;
                        internalState = state;
                        continue;
                    }

                    // The first mounted removable volume ends the loop; removable volumes that are
                    // not mounted are skipped.
                    if (path != null && state != null && state.equals("mounted")) {
                        removablePath = path;
                        // Above API 18 the card path is narrowed to the app's external files
                        // directory on that card. The last entry whose path contains the volume
                        // path wins, and any throwable keeps the bare volume path.
                        if (sdkInt > 18) {
                            try {
                                File[] externalFilesDirs = context.getExternalFilesDirs(null);
                                if (externalFilesDirs != null && externalFilesDirs.length > 0) {
                                    // prefer the last app files dir located on this volume
                                    String candidate = path;
                                    for (File dir : externalFilesDirs) {
                                        if (dir != null) {
                                            String absolutePath = dir.getAbsolutePath();
                                            if (!TextUtils.isEmpty(absolutePath) && absolutePath.contains(path)) {
                                                candidate = absolutePath;
                                            }
                                        }
                                    }
                                    removablePath = candidate;
                                }
                            } catch (Throwable e) {
                            }
                        }
                        break;
                    }
                }

                // Up to API 18 a removable volume wins, and the internal one is returned only when
                // no removable volume was found and the internal one is mounted. If neither
                // exists, the result is null.
                if (sdkInt <= 18) {
                    if (removablePath == null && internalPath != null && internalState != null
                            && internalState.equals("mounted")) {
                        return internalPath;
                    }
                    return removablePath;
                }

                // Above API 18 the order is reversed: a mounted internal volume replaces any
                // removable choice. Example: internal storage mounted plus a mounted card returns
                // the internal path, and the card path is returned only when internal storage is
                // not mounted.
                if (internalPath != null && internalState != null && internalState.equals("mounted")) {
                    removablePath = internalPath;
                }
                return removablePath;
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            }
        }

        if (StorageUtils.getExternalStorageState().equals("mounted")) {
            return Environment.getExternalStorageDirectory().toString();
        }

        return null;
    }

    @SuppressLint(value = {"NewApi"})
    @TargetApi(value = 19)
    private static ArrayList<StorageVolume> scanVolumes(Context context) {
        // The shared cache is reset first. A null context therefore leaves it empty, and a
        // reflection exception part-way through leaves it holding only the volumes seen so far.
        StorageUtils.volumeCache = new ArrayList<>();
        if (context == null) {
            return StorageUtils.volumeCache;
        }

        int sdkInt = Build.VERSION.SDK_INT;
        if (sdkInt >= 12) {
            try {
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
                Method getVolumeList = StorageManager.class.getMethod("getVolumeList");
                Method getVolumeState = StorageManager.class.getMethod("getVolumeState", String.class);
                Object[] volumes = (Object[]) getVolumeList.invoke(storageManager);
                for (Object volume : volumes) {
                    Method getPath = volume.getClass().getMethod("getPath");
                    String path = (String) getPath.invoke(volume);
                    String state = (String) getVolumeState.invoke(storageManager, getPath.invoke(volume));
                    boolean removable = (Boolean) volume.getClass().getMethod("isRemovable").invoke(volume);
                    // Only mounted volumes are recorded; a volume in any other state is left out
                    // of the list entirely.
                    if (path != null && state != null && state.equals("mounted")) {
                        // When more than one volume exists above API 18, a removable volume is
                        // recorded at its app-specific directory. The raw volume path is still
                        // what gets saved as the sdcard path.
                        if (sdkInt > 18 && volumes.length > 1 && removable) {
                            StorageVolume info = StorageUtils.createVolumeInfo(context,
                                    StorageUtils.resolveAppDirPath(context, path), StorageVolume.StorageType.EXTERNAL);
                            if (info != null) {
                                StorageUtils.volumeCache.add(info);
                            }
                            StorageUtils.saveSdcardPath(path);
                        } else if (removable) {
                            StorageVolume info = StorageUtils.createVolumeInfo(context, path,
                                    StorageVolume.StorageType.EXTERNAL);
                            if (info != null) {
                                StorageUtils.volumeCache.add(info);
                            }
                            StorageUtils.saveSdcardPath(path);
                        } else {
                            StorageVolume info = StorageUtils.createVolumeInfo(context, path,
                                    StorageVolume.StorageType.INTERNAL);
                            if (info != null) {
                                StorageUtils.volumeCache.add(info);
                            }
                        }
                    }
                }
            } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
            }
        } else if (StorageUtils.getExternalStorageState().equals("mounted")) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            StorageVolume info = new StorageVolume(StorageVolume.StorageType.INTERNAL,
                    externalStorageDirectory.toString());
            StorageUtils.volumeCache.add(info);
        }

        return StorageUtils.volumeCache;
    }

    /**
     * Maps a volume root to the app's files directory on that volume, and only from API 19;
     * otherwise the input comes back unchanged. Example: volume "/storage/X" matches a files dir
     * "/storage/X/Android/data/pkg/files" by prefix. The first prefix match is used, unlike the
     * last-substring rule in getExternalStoragePath.
     */
    private static String resolveAppDirPath(Context context, String volumePath) {
        if (Build.VERSION.SDK_INT >= 19) {
            File[] externalFilesDirs = context.getExternalFilesDirs(null);
            if (externalFilesDirs != null) {
                String appDirPath = volumePath;
                for (File dir : externalFilesDirs) {
                    if (dir != null) {
                        String absolutePath = dir.getAbsolutePath();
                        if (!TextUtils.isEmpty(absolutePath) && absolutePath.startsWith(volumePath)) {
                            appDirPath = absolutePath;
                            break;
                        }
                    }
                }

                // A value different from volumePath means the loop above found a prefix match.
                if (!TextUtils.equals(appDirPath, volumePath)) {
                    return appDirPath;
                }

                // As a second source, Environment.buildExternalStorageAppFilesDirs is invoked by
                // reflection with the package name. A null result or any exception returns the
                // volume path.
                File[] appFilesDirs;
                try {
                    Method buildDirs = Environment.class.getMethod("buildExternalStorageAppFilesDirs", String.class);
                    appFilesDirs = (File[]) buildDirs.invoke(null, context.getPackageName());
                    if (appFilesDirs == null) {
                        return appDirPath;
                    }
                } catch (Exception e) {
                    return appDirPath;
                }

                for (File dir : appFilesDirs) {
                    if (dir != null) {
                        String absolutePath = dir.getAbsolutePath();
                        if (!TextUtils.isEmpty(absolutePath) && absolutePath.startsWith(volumePath)) {
                            return absolutePath;
                        }
                    }
                }

                return appDirPath;
            }

            return volumePath;
        }

        return volumePath;
    }

    /**
     * mkdir creates only the last level of the path. If the parent is missing, the directory stays
     * absent; the .nomedia step then throws and the error is only printed.
     */
    private static void ensureBaseDir(String path) {
        try {
            File baseDir = new File(path);
            if (!baseDir.exists()) {
                baseDir.mkdir();
            }
        } catch (Exception e) {
        }

        try {
            // A .nomedia file is the Android marker that keeps the media scanner out of the
            // serverkey.getSdRoot() folder under this root. createNewFile needs that folder to
            // exist already. The file's timestamp is then forced to 0.
            File noMedia = new File(path + "/" + serverkey.getSdRoot() + "/.nomedia");
            if (!noMedia.exists()) {
                noMedia.createNewFile();
            }

            if (noMedia.lastModified() > 0) {
                noMedia.setLastModified(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a StorageVolume with formatted total, available and used sizes. It returns null if
     * StatFs or formatting throws, and callers skip the volume in that case.
     */
    private static StorageVolume createVolumeInfo(Context context, String path, int type) {
        StorageVolume volume = new StorageVolume(type, path);
        try {
            StatFs statFs = new StatFs(path);
            long blockSize;
            long blockCount;
            long availableBlocks;
            // The long-returning StatFs getters exist from API 18. Older versions use the int
            // getters, whose values widen to long.
            if (Build.VERSION.SDK_INT >= 18) {
                blockSize = statFs.getBlockSizeLong();
                blockCount = statFs.getBlockCountLong();
                availableBlocks = statFs.getAvailableBlocksLong();
            } else {
                blockSize = statFs.getBlockSize();
                blockCount = statFs.getBlockCount();
                availableBlocks = statFs.getAvailableBlocks();
            }
            // The clamp keeps used space from going negative. Example: block size 4096, 1000
            // blocks and 1200 reported available. Available is clamped to 1000, so total and
            // available are both 4,096,000 bytes and used is 0.
            if (availableBlocks > blockCount) {
                availableBlocks = blockCount;
            }

            volume.totalSize = Formatter.formatFileSize(context, blockCount * blockSize);
            volume.availableSize = Formatter.formatFileSize(context, availableBlocks * blockSize);
            volume.usedSize = Formatter.formatFileSize(context, (blockCount - availableBlocks) * blockSize);
        } catch (Throwable e) {
            e.printStackTrace();
            return null;
        }

        return volume;
    }

    /**
     * Reads the whole file as UTF-8 in one read whose buffer is sized by available(). It returns
     * "" when the file is missing or an I/O error occurs; the stream is closed and the lock
     * released in finally.
     */
    public static String readFileText(String path) {
        ReentrantReadWriteLock.ReadLock lock = new ReentrantReadWriteLock().readLock();
        File file = new File(path);
        String text = "";
        FileInputStream stream = null;
        try {
            lock.lock();
            if (file.exists()) {
                stream = new FileInputStream(file);
                byte[] bytes = new byte[stream.available()];
                stream.read(bytes);
                text = new String(bytes, "UTF-8");
            }
        } catch (FileNotFoundException e) {
            return text;
        } catch (IOException e) {
            return text;
        } finally {
            lock.unlock();
            IOUtil.closeQuietly(stream);
        }

        return text;
    }

    /**
     * Returns null when the file does not exist or cannot be opened. Otherwise it returns the
     * bytes from a single read sized by available().
     */
    public static byte[] readFileBytes(File file) {
        FileInputStream stream = null;
        ReentrantReadWriteLock.ReadLock lock = new ReentrantReadWriteLock().readLock();
        byte[] bytes = null;
        try {
            lock.lock();
            if (file.exists()) {
                stream = new FileInputStream(file);
                bytes = new byte[stream.available()];
                stream.read(bytes);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            lock.unlock();
            IOUtil.closeQuietly(stream);
        }

        return bytes;
    }

    /**
     * Returns the serverkey.getSdRoot() subdirectory of primary external storage and creates it
     * when absent. The path is returned even if mkdir fails, and null is returned when storage is
     * not mounted.
     */
    public static String getSdRootDir() {
        File sdRoot = null;
        if (StorageUtils.getExternalStorageState().equals("mounted")) {
            File externalStorageDirectory = Environment.getExternalStorageDirectory();
            sdRoot = new File(externalStorageDirectory, serverkey.getSdRoot());
            if (!sdRoot.exists()) {
                sdRoot.mkdir();
            }
        }

        return sdRoot != null ? sdRoot.toString() : null;
    }

    /**
     * Returns false when either path is empty; otherwise it returns whatever File.renameTo
     * reports.
     */
    public static boolean renameFile(String fromPath, String toPath) {
        boolean renamed = true;
        if (!TextUtils.isEmpty(fromPath)) {
            if (TextUtils.isEmpty(toPath)) {
                return false;
            }

            File from = new File(fromPath);
            File to = new File(toPath);
            if (!from.renameTo(to)) {
                renamed = false;
            }
        } else {
            return false;
        }

        return renamed;
    }

    /**
     * Returns true once the VIEW intent for the APK has been passed to startActivity. It returns
     * false for null arguments or any exception, for example when no activity can handle the
     * intent or FileProvider rejects the file.
     */
    public static boolean installApk(Activity activity, File apkFile) {
        boolean started = true;
        if (activity == null || apkFile == null) {
            started = false;
        } else {
            try {
                Intent intent = new Intent();
                intent.addFlags(0x10000000);
                intent.setAction("android.intent.action.VIEW");
                // From API 24, file URIs may not be handed to other apps, so a content URI is
                // built through FileProvider. Its authority is FeatureFlags.getAuthorityPrefix() +
                // ".fileprovider", which must match a provider declared for the app.
                if (Build.VERSION.SDK_INT >= 24) {
                    intent.setFlags(1);
                    intent.setDataAndType(FileProvider.getUriForFile(activity,
                            FeatureFlags.getAuthorityPrefix() + ".fileprovider", apkFile),
                            "application/vnd.android.package-archive");
                } else {
                    intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
                }

                activity.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
                started = false;
            }
        }

        return started;
    }

    /**
     * Only NameNotFoundException is read as not installed; other runtime exceptions reach the
     * caller.
     */
    public static boolean isPackageInstalled(String packageName) {
        PackageManager packageManager = AMapAppGlobal.getApplication().getPackageManager();
        try {
            packageManager.getPackageInfo(packageName, 1);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Never returns null. It tries getCacheDir, then getDir("cache"), then a path built from the
     * package name, and creates the directory if it is absent; a failed mkdirs is not reported.
     */
    public static File getCacheDir() {
        Application application = AMapAppGlobal.getApplication();
        File cacheDir = application.getCacheDir();
        if (cacheDir == null) {
            cacheDir = application.getDir("cache", 0);
        }

        if (cacheDir == null) {
            cacheDir = new File("/data/data/" + application.getPackageName() + "/app_cache");
        }

        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        return cacheDir;
    }

    /**
     * Uses the same fallback chain as getCacheDir, for the files directory, and likewise never
     * returns null.
     */
    public static File getFilesDir() {
        Application application = AMapAppGlobal.getApplication();
        File filesDir = application.getFilesDir();
        if (filesDir == null) {
            filesDir = application.getDir("files", 0);
        }

        if (filesDir == null) {
            filesDir = new File("/data/data/" + application.getPackageName() + "/app_files");
        }

        if (!filesDir.exists()) {
            filesDir.mkdirs();
        }

        return filesDir;
    }

    /**
     * Copies a file or a whole directory tree. Directories are created with mkdir and filled
     * recursively. Each copied file is checked by comparing MD5Util.getFileMD5 of source and
     * target, and a mismatch throws an IOException without a message.
     */
    public static void copyFile(File source, File target) throws IOException {
        if (source.isDirectory()) {
            if (!target.exists()) {
                target.mkdir();
            }

            String[] names = source.list();
            if (names != null) {
                for (String name : names) {
                    StorageUtils.copyFile(new File(source, name), new File(target, name));
                }
            }
        } else {
            // Copying a file onto an existing directory puts the copy inside it under the source's
            // own name.
            if (target.isDirectory()) {
                target = new File(target, source.getName());
            }

            // Any existing target file is removed first, so the copy never appends to old content.
            if (target.exists()) {
                target.delete();
            }

            InputStream input = new FileInputStream(source);
            OutputStream output = new FileOutputStream(target);
            // Copies in 1 KB chunks until read reports end of stream.
            byte[] buffer = new byte[1024];
            while (true) {
                int read = input.read(buffer);
                if (read <= 0) {
                    break;
                }

                output.write(buffer, 0, read);
            }

            input.close();
            output.close();
            // This check reads both files again in full, so each copy passes over the data three
            // times.
            String sourceMd5 = MD5Util.getFileMD5(source);
            if (!MD5Util.getFileMD5(target).equals(sourceMd5)) {
                throw new IOException();
            }
        }
    }

    /** Deletes the files below the given directory (or the given file); the directory itself is kept. */
    public static void deleteDir(File file) {
        // Recurses through subdirectories and deletes only files, so every directory level stays,
        // including nested ones. Callers then remove the top directory with File.delete, which
        // works only on an empty directory.
        if (file.isDirectory()) {
            String[] names = file.list();
            if (names != null && names.length != 0) {
                for (String name : names) {
                    StorageUtils.deleteDir(new File(file, name));
                }
            }
        } else if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Returns "" instead of throwing, so the callers' equals("mounted") checks simply evaluate to
     * false.
     */
    private static String getExternalStorageState() {
        try {
            return Environment.getExternalStorageState();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Returns the leaf files under path. A path that is not a directory, even one that does not
     * exist, yields a list holding just that path, and empty directories add nothing. Example: a
     * dir with a.txt and sub/b.txt yields both files, in listFiles order.
     */
    public static List<File> listFilesRecursively(String path) {
        File file = new File(path);
        List<File> files = new ArrayList<>();
        if (!file.isDirectory()) {
            files.add(file);
        } else {
            File[] children = file.listFiles();
            for (File child : children) {
                files.addAll(StorageUtils.listFilesRecursively(child.getAbsolutePath()));
            }
        }

        return files;
    }

    /**
     * Writes path as a zip into output, with entries rooted at the file's own name. Example:
     * /x/logs holding a.txt produces the entry logs/a.txt. Closing the ZipOutputStream in finally
     * also closes output, and any failure is rethrown as a RuntimeException.
     */
    public static void zipToStream(String path, OutputStream output) throws RuntimeException {
        long startTime = System.currentTimeMillis();
        ZipOutputStream zipStream = null;
        try {
            zipStream = new ZipOutputStream(output);
            File file = new File(path);
            StorageUtils.addToZip(file, zipStream, file.getName(), true);
            long endTime = System.currentTimeMillis();
            PrintStream out = System.out;
            new StringBuilder("\u538b\u7f29\u5b8c\u6210\uff0c\u8017\u65f6\uff1a").append(endTime - startTime).append(" ms");
        } catch (Exception e) {
            throw new RuntimeException("zip error from ZipUtils", e);
        } finally {
            if (zipStream != null) {
                try {
                    zipStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Writes one entry per regular file through a 2 KB buffer. With keepDirStructure, each level
     * adds "/" and the child name to entryName, and an empty directory gets its own "name/" entry.
     * Without it, files are stored under their bare names and empty directories are left out.
     */
    private static void addToZip(File file, ZipOutputStream zipStream, String entryName, boolean keepDirStructure)
            throws Exception {
        byte[] buffer = new byte[2048];
        if (file.isFile()) {
            zipStream.putNextEntry(new ZipEntry(entryName));
            FileInputStream input = new FileInputStream(file);
            while (true) {
                int read = input.read(buffer);
                if (read == -1) {
                    break;
                }

                zipStream.write(buffer, 0, read);
            }

            zipStream.closeEntry();
            input.close();
            return;
        }

        File[] children = file.listFiles();
        if (children != null && children.length != 0) {
            for (File child : children) {
                if (keepDirStructure) {
                    StorageUtils.addToZip(child, zipStream, entryName + "/" + child.getName(), keepDirStructure);
                } else {
                    StorageUtils.addToZip(child, zipStream, child.getName(), keepDirStructure);
                }
            }
        } else if (keepDirStructure) {
            zipStream.putNextEntry(new ZipEntry(entryName + "/"));
            zipStream.closeEntry();
        }
    }

    /**
     * Uploads logFile and reports the outcome. The URL carries the file's MD5, the values from
     * DeviceInfo.getDiv and getDibv, and product=1 when RemotePackageConfig.getType returns 1,
     * otherwise product=2. params lists the query key names handed to HttpClient.upload together
     * with the file.
     */
    public static void uploadLog(final File logFile, final boolean showToast, final String temDir,
            final JsFunctionCallback callback) {
        StringBuilder builder = new StringBuilder();
        builder.append(serverkey.getHostAosLog());
        builder.append("/api/v1/common/log/file?type=1&pf=2");
        builder.append("&md5=").append(MD5Util.getFileMD5(logFile));
        builder.append("&div=" + DeviceInfo.getDiv());
        builder.append("&dibv=" + DeviceInfo.getDibv());
        String product = RemotePackageConfig.getType(AMapAppGlobal.getApplication()) == 1 ? "&product=1" : "&product=2";
        builder.append(product);
        String url = builder.toString();
        List<String> params = new ArrayList<>();
        params.add("_yy_eid");
        params.add("_yy_ts");
        params.add("product");
        params.add("type");
        params.add("md5");
        params.add("pf");
        params.add("div");
        params.add("dibv");
        new HttpClient(AMapAppGlobal.getApplication()).upload(url, logFile, params, new HttpClient.HttpCallback() {
            @Override
            public final void onResponse(int code, String response) {
                // Only HTTP 200 counts as success. The optional spoken message runs first; then
                // the temDir folder under the sd root's loc directory is emptied and removed, and
                // the callback receives true with temDir.
                if (code == 200) {
                    Logs.e("uploadLog", "http success:" + response);
                    if (showToast) {
                        VoiceManager.getInstance().speak("日志上传成功，感谢您的配合，我们将尽快分析解决您遇到的问题");
                    }

                    if (!TextUtils.isEmpty(temDir)) {
                        File dir = new File(StorageUtils.getSdRootDir() + "/loc/" + temDir);
                        if (dir.exists()) {
                            StorageUtils.deleteDir(dir);
                            dir.delete();
                        }
                    }

                    if (callback != null) {
                        callback.callback(true, temDir);
                    }
                } else {
                    // Any other status code produces the optional spoken failure message and a
                    // false callback, and the temDir folder is kept.
                    Logs.e("uploadLog", "http error");
                    if (showToast) {
                        VoiceManager.getInstance().speak("日志上传失败，请稍后重试");
                    }

                    if (callback != null) {
                        callback.callback(false, temDir);
                    }
                }

                // logFile is deleted whatever the outcome, so a failed upload cannot be retried
                // with the same file.
                if (logFile.exists()) {
                    logFile.delete();
                }
            }
        });
    }

    /**
     * Deletes the direct children of path that were last modified a week or more ago, emptying
     * directories first. Nothing happens for an empty path, a missing directory or a directory
     * with no children.
     */
    public static void cleanExpiredLocFiles(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File[] files = new File(path).listFiles();
        if (files == null || files.length <= 0) {
            return;
        }

        for (File file : files) {
            if (!file.exists()) {
                continue;
            }

            // Integer division makes the test an age of at least seven days. Example: 6.9 days
            // gives 0 and the file is kept; 7.0 days gives 1 and it is deleted. A timestamp in the
            // future gives a negative quotient and is also kept.
            long lastModified = file.lastModified();
            // 604800000 ms is one week
            if ((System.currentTimeMillis() - lastModified) / 604800000L > 0L) {
                // The formatted date only feeds the log line and uses the default locale.
                String date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(Long.valueOf(lastModified));
                Logs.e("locLog", file.getName() + " " + date + " 超过7天，删除！");
                if (file.isDirectory()) {
                    StorageUtils.deleteDir(file);
                }

                file.delete();
            }
        }
    }

    /**
     * Returns false for a path that does not exist. Otherwise it hands off to the file or
     * directory variant and returns that result.
     */
    public static boolean deletePath(String path) {
        File file = new File(path);
        if (!file.exists()) {
            return false;
        }

        if (file.isFile()) {
            return StorageUtils.deleteSingleFile(path);
        }

        return StorageUtils.deleteDirectory(path);
    }

    /**
     * Deletes the tree bottom-up, then the directory itself. The first child that cannot be
     * removed stops the walk and makes the result false, and the remaining entries stay. It also
     * returns false when the path does not exist or is not a directory.
     */
    public static boolean deleteDirectory(String path) {
        if (!path.endsWith(File.separator)) {
            path += File.separator;
        }

        File dir = new File(path);
        if (!dir.exists()) {
            return false;
        }

        if (!dir.isDirectory()) {
            return false;
        }

        File[] children = dir.listFiles();
        boolean deleted = true;
        for (int i = 0; i < children.length; ++i) {
            if (children[i].isFile()) {
                deleted = StorageUtils.deleteSingleFile(children[i].getAbsolutePath());
            } else {
                deleted = StorageUtils.deleteDirectory(children[i].getAbsolutePath());
            }

            if (!deleted) {
                break;
            }
        }

        if (!deleted) {
            return false;
        }

        return dir.delete();
    }

    /**
     * Deletes only regular files; a directory or a missing path gives false.
     */
    private static boolean deleteSingleFile(String path) {
        File file = new File(path);
        boolean deleted = false;
        if (file.isFile()) {
            if (file.exists()) {
                deleted = file.delete();
            }
        }

        return deleted;
    }
}
