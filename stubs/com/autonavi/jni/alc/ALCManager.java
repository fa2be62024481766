// Stand-in for the native ALC log engine: appends records to one file a day, drops files past the expiration time,
// and on upload hands the stored records to the IALCRecordNetwork, deleting them once it answers.
package com.autonavi.jni.alc;

import android.util.Log;

import com.autonavi.jni.alc.inter.IALCCloudStrategy;
import com.autonavi.jni.alc.inter.IALCRecordNetwork;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ALCManager {
    private static final ALCManager INSTANCE = new ALCManager();
    private final ExecutorService uploader = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "ALCUpload");
        t.setDaemon(true);
        return t;
    });
    private final Set<Long> disabledGroups = new HashSet<>();
    private File dir;
    private IALCRecordNetwork recordNetwork;
    private IALCCloudStrategy cloudStrategy;
    private IALCCloudStrategy recordCloudStrategy;
    private int expirationDays = 14;
    private boolean console;
    private boolean storage = true;

    public static ALCManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(File dir, IALCRecordNetwork recordNetwork) {
        this.dir = dir;
        this.recordNetwork = recordNetwork;
        dir.mkdirs();
        purge();
    }

    public synchronized void setCloudStategy(IALCCloudStrategy strategy) { cloudStrategy = strategy; }
    public synchronized void setRecordCloudStategy(IALCCloudStrategy strategy) { recordCloudStrategy = strategy; }
    public synchronized void setExpirationTime(int days) { expirationDays = days; purge(); }
    public synchronized void setSwitchRecordConsole(boolean on) { console = on; }
    public synchronized void setSwitchRecordStorage(boolean on) { storage = on; }

    public synchronized void setCustomGroup(long groupId, boolean enabled) {
        if (enabled) disabledGroups.remove(groupId); else disabledGroups.add(groupId);
    }

    public void sceneLog(long timestamp, int type, int level, String key, String value, String sceneName, int perfMask) {
        record("S", -1, "scene", sceneName, key + "=" + value + " type=" + type + " level=" + level + " t=" + timestamp);
    }

    /** Appends one line "time|level|group|tag|message" to today's file. */
    public synchronized void record(String level, long groupId, String group, String tag, String message) {
        if (disabledGroups.contains(groupId)) return;
        String line = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date()) + "|" + level + "|"
            + group + "|" + tag + "|" + String.valueOf(message).replace("\n", "\\n") + "\n";
        if (console) Log.i("ALC", line.trim());
        if (!storage || dir == null) return;
        File file = new File(dir, new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date()) + ".log");
        try (OutputStream os = new FileOutputStream(file, true)) {
            os.write(line.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            Log.w("ALC", "record failed", e);
        }
    }

    /** Sends the stored records on a worker thread; nothing is sent without a network. */
    public void upload() {
        uploader.execute(this::uploadNow);
    }

    private void uploadNow() {
        List<File> batch = new ArrayList<>();
        IALCRecordNetwork network;
        synchronized (this) {
            network = recordNetwork;
            IALCCloudStrategy strategy = recordCloudStrategy != null ? recordCloudStrategy : cloudStrategy;
            if (dir == null || network == null || (strategy != null && strategy.currentNetworkStatus() <= 0)) return;
            purge();
            File[] files = dir.listFiles();
            if (files == null) return;
            Arrays.sort(files);
            for (File f : files) {
                File sending = f.getName().endsWith(".log") ? new File(f.getPath() + ".up") : f;
                if (sending != f && !f.renameTo(sending)) continue;
                batch.add(sending); // records written from now on go to a new file
            }
        }
        try {
            StringBuilder sb = new StringBuilder();
            for (File f : batch) sb.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            if (sb.length() == 0) return;
            byte[] bytes = sb.toString().getBytes(StandardCharsets.UTF_8);
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(bytes)));
            if (network.requestSynchronous(sb.toString(), 1, md5, bytes.length) != null) {
                for (File f : batch) f.delete();
            }
        } catch (Exception e) {
            Log.w("ALC", "upload failed", e);
        }
    }

    private void purge() {
        File[] files = dir == null ? null : dir.listFiles();
        if (files == null) return;
        long oldest = System.currentTimeMillis() - expirationDays * 86400000L;
        for (File f : files) {
            if (f.lastModified() < oldest) f.delete();
        }
    }
}
