// Stand-in for AutoNavi's network library disk cache: values are files "<key>.<index>" in one directory,
// evicted least recently used first when the total size or the entry count exceeds its limit.
package com.autonavi.core.network.impl.cache.impl;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class DiskLruCache {
    private static final String TMP = ".tmp", VERSION = ".version";
    private final File directory;
    private final int valueCount;
    private final long maxSize;
    private final int maxCount;
    private final LinkedHashMap<String, Long> entries = new LinkedHashMap<>(16, 0.75f, true); // key -> bytes, eldest first
    private final Set<String> editing = new HashSet<>();
    private long size;

    private DiskLruCache(File directory, int valueCount, long maxSize, int maxCount) {
        this.directory = directory;
        this.valueCount = valueCount;
        this.maxSize = maxSize;
        this.maxCount = maxCount;
    }

    /** Opens the cache in the directory; value files written under another appVersion or valueCount are dropped. */
    public static DiskLruCache open(File directory, int appVersion, int valueCount, long maxSize, int maxCount) throws IOException {
        if (!directory.isDirectory() && !directory.mkdirs()) throw new IOException("cannot create " + directory);
        DiskLruCache cache = new DiskLruCache(directory, valueCount, maxSize, maxCount);
        File version = new File(directory, VERSION);
        String stamp = appVersion + " " + valueCount;
        boolean same = version.exists() && stamp.equals(new String(Files.readAllBytes(version.toPath()), StandardCharsets.UTF_8));
        File[] files = directory.listFiles();
        if (files == null) files = new File[0];
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        for (File f : files) {
            String name = f.getName();
            if (name.endsWith(TMP) || (!same && f.isFile() && Character.isDigit(name.charAt(name.length() - 1)))) {
                f.delete();
            } else if (name.length() > 2 && name.endsWith(".0") && f.isFile()) {
                cache.readEntry(name.substring(0, name.length() - 2));
            }
        }
        if (!same) Files.write(version.toPath(), stamp.getBytes(StandardCharsets.UTF_8));
        cache.trim();
        return cache;
    }

    /** The entry, or null if absent or being written for the first time. */
    public synchronized Snapshot get(String key) throws IOException {
        if (!entries.containsKey(key)) return null;
        File[] files = new File[valueCount];
        long now = System.currentTimeMillis();
        for (int i = 0; i < valueCount; i++) {
            files[i] = file(key, i, "");
            if (!files[i].exists()) {
                remove(key);
                return null;
            }
            files[i].setLastModified(now);
        }
        return new Snapshot(files);
    }

    /** An editor for the key, or null if another edit of it is in progress. */
    public synchronized Editor edit(String key) throws IOException {
        if (!editing.add(key)) return null;
        return new Editor(key);
    }

    public synchronized boolean remove(String key) {
        Long bytes = entries.remove(key);
        for (int i = 0; i < valueCount; i++) file(key, i, "").delete();
        if (bytes != null) size -= bytes;
        return bytes != null;
    }

    public synchronized long size() {
        return size;
    }

    private File file(String key, int index, String suffix) {
        return new File(directory, key + "." + index + suffix);
    }

    private boolean readEntry(String key) {
        long bytes = 0;
        for (int i = 0; i < valueCount; i++) {
            File f = file(key, i, "");
            if (!f.isFile()) return false;
            bytes += f.length();
        }
        Long old = entries.put(key, bytes);
        size += bytes - (old == null ? 0 : old);
        return true;
    }

    private void trim() {
        Iterator<Map.Entry<String, Long>> it = entries.entrySet().iterator();
        while ((size > maxSize || entries.size() > maxCount) && it.hasNext()) {
            Map.Entry<String, Long> eldest = it.next();
            if (editing.contains(eldest.getKey())) continue;
            it.remove();
            size -= eldest.getValue();
            for (int i = 0; i < valueCount; i++) file(eldest.getKey(), i, "").delete();
        }
    }

    private synchronized void completeEdit(String key, boolean success) throws IOException {
        editing.remove(key);
        if (success) {
            for (int i = 0; i < valueCount; i++) {
                File tmp = file(key, i, TMP);
                if (tmp.exists()) {
                    File dst = file(key, i, "");
                    dst.delete();
                    if (!tmp.renameTo(dst)) throw new IOException("cannot write " + dst);
                }
            }
            if (!readEntry(key)) remove(key);
            trim();
        } else {
            for (int i = 0; i < valueCount; i++) file(key, i, TMP).delete();
        }
    }

    public static final class Snapshot {
        private final File[] files;

        Snapshot(File[] files) {
            this.files = files;
        }

        public File getFile(int index) {
            return files[index];
        }

        public InputStream getInputStream(int index) throws IOException {
            return new FileInputStream(files[index]);
        }
    }

    public final class Editor {
        private final String key;
        private boolean done;

        Editor(String key) {
            this.key = key;
        }

        /** Writes value index; it replaces the old value on commit(). */
        public OutputStream newOutputStream(int index) throws IOException {
            return new FileOutputStream(file(key, index, TMP));
        }

        public void commit() throws IOException {
            if (!done) {
                done = true;
                completeEdit(key, true);
            }
        }

        public void abort() throws IOException {
            if (!done) {
                done = true;
                completeEdit(key, false);
            }
        }
    }
}
