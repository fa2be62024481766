// Stands in for AutoNavi's AJX engine (not rebuilt): the loaded bundle files. bundleInfo is bundle_info.json
// ({"bundles":[{"name","fileName"[,"version"]}]}); a bundle's file lies in baseDir (an absolute directory or an
// asset directory) and its patches in diffDir/<name>/<fileName>. A bundle or patch file is a zip (or a
// directory) of the bundle's files; a version is the entry's "version", else taken from "<name>_<version>.ajx".
// A file path is "path://<bundle>/<file in the bundle>"; a patch's files shadow the older ones. A bundle recorded
// without its file name (the engine bundles the app downloads) is the newest "<name>_<version>.ajx" in baseDir.
package com.autonavi.jni.ajx3.platform.ackor;

import android.content.Context;

import com.autonavi.minimap.ajx3.Ajx;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.json.JSONArray;
import org.json.JSONObject;

public class AjxFileInfo {
    public static final int FILE_INIT_MODE = 1;
    public static int initMode;
    private static AjxFileInfo current;

    private final String baseDir, diffDir;
    private final Map<String, String[]> bundles = new LinkedHashMap<>(); // name -> {fileName, version}
    private final Map<String, List<String>> patches = new LinkedHashMap<>(); // name -> patch file names

    public AjxFileInfo(String baseDir, String diffDir, String bundleInfo) {
        this.baseDir = baseDir;
        this.diffDir = diffDir;
        try {
            JSONArray a = new JSONObject(bundleInfo).optJSONArray("bundles");
            for (int i = 0; a != null && i < a.length(); i++) {
                JSONObject b = a.getJSONObject(i);
                String name = b.getString("name"), file = b.getString("fileName");
                if (file.isEmpty()) file = downloaded(baseDir, name);
                bundles.put(name, new String[]{file, b.optString("version", versionOf(name, file))});
            }
        } catch (Exception ignored) {
        }
    }

    /** The files the engine reads from now on (Ajx.changeBaseAjx). */
    public static synchronized void setCurrent(AjxFileInfo info) {
        current = info;
    }

    /** The newest "<name>_<version>.ajx" (or "<name>.ajx") file in an absolute baseDir; "" when there is none. */
    private static String downloaded(String baseDir, String name) {
        File[] files = baseDir == null || !baseDir.startsWith("/") ? null : new File(baseDir).listFiles();
        File newest = null;
        for (int i = 0; files != null && i < files.length; i++) {
            String f = files[i].getName(), v = versionOf(name, f);
            boolean named = f.endsWith(".ajx") && (f.equals(name + ".ajx") || !v.isEmpty() && !v.contains("_"));
            int newer = newest == null ? 1 : Long.compare(files[i].lastModified(), newest.lastModified());
            if (named && (newer > 0 || newer == 0 && f.compareTo(newest.getName()) > 0)) {
                newest = files[i];
            }
        }
        return newest == null ? "" : newest.getName();
    }

    private static String versionOf(String name, String fileName) {
        String f = fileName.endsWith(".ajx") ? fileName.substring(0, fileName.length() - 4) : fileName;
        return f.startsWith(name + "_") ? f.substring(name.length() + 1) : "";
    }

    public static String getBundleName(String path) {
        if (path == null) return "";
        int i = path.indexOf("://");
        String p = i < 0 ? path : path.substring(i + 3);
        while (p.startsWith("/")) p = p.substring(1);
        int s = p.indexOf('/');
        return s < 0 ? p : p.substring(0, s);
    }

    public static synchronized String getBaseAjxFileVersion(String name) {
        String[] b = current == null ? null : current.bundles.get(name);
        return b == null ? "" : b[1];
    }

    /** The version of the bundle's latest loaded patch, or "". */
    public static synchronized String getLoadedDiffAjxFileVersion(String name) {
        List<String> l = current == null ? null : current.patches.get(name);
        return l == null || l.isEmpty() ? "" : versionOf(name, l.get(l.size() - 1));
    }

    public static synchronized int getPatchCount(String name) {
        List<String> l = current == null ? null : current.patches.get(name);
        return l == null ? 0 : l.size();
    }

    /** "name:version;" for every bundle. */
    public static synchronized String getAllAjxFileBaseVersion() {
        StringBuilder sb = new StringBuilder();
        if (current != null) for (String n : current.bundles.keySet()) sb.append(n).append(':').append(getBaseAjxFileVersion(n)).append(';');
        return sb.toString();
    }

    /** "name:version;" for every bundle with a loaded patch; "" when none has one. */
    public static synchronized String getAllAjxLatestPatchVersion() {
        StringBuilder sb = new StringBuilder();
        if (current != null) for (String n : current.patches.keySet()) sb.append(n).append(':').append(getLoadedDiffAjxFileVersion(n)).append(';');
        return sb.toString();
    }

    /** Loads the patch diffDir/name/fileName; the parcel holds whether it was there. */
    public static synchronized Parcel addPatch(String name, String fileName) {
        Parcel p = new Parcel();
        p.writeBoolean(current != null && current.patch(name, fileName, true));
        return p;
    }

    /** Loads [{"bundleName","fileName"}] patches, all or none. */
    public static synchronized Parcel addPatchList(String json) {
        boolean ok = current != null;
        try {
            JSONArray a = new JSONArray(json);
            for (int i = 0; ok && i < a.length(); i++) ok = current.patch(a.getJSONObject(i).getString("bundleName"), a.getJSONObject(i).getString("fileName"), false);
            for (int i = 0; ok && i < a.length(); i++) current.patch(a.getJSONObject(i).getString("bundleName"), a.getJSONObject(i).getString("fileName"), true);
        } catch (Exception e) {
            ok = false;
        }
        Parcel p = new Parcel();
        p.writeBoolean(ok);
        return p;
    }

    private boolean patch(String name, String fileName, boolean apply) {
        if (diffDir == null || !new File(new File(diffDir, name), fileName).exists()) return false;
        if (apply) {
            List<String> l = patches.get(name);
            if (l == null) patches.put(name, l = new ArrayList<>());
            l.remove(fileName);
            l.add(fileName);
        }
        return true;
    }

    public static byte[] getFileDataByPath(String path) {
        return getFileDataByPath(path, Integer.MAX_VALUE);
    }

    /** The file's bytes as of the bundle's first patchIndex patches; empty when there is no such file. */
    public static byte[] getFileDataByPath(String path, int patchIndex) {
        AjxFileInfo info;
        synchronized (AjxFileInfo.class) {
            info = current;
        }
        if (info == null || path == null) return new byte[0];
        String name = getBundleName(path);
        int i = path.indexOf("://");
        String inner = (i < 0 ? path : path.substring(i + 3)).replaceFirst("^/*" + java.util.regex.Pattern.quote(name) + "/?", "");
        List<String> l;
        synchronized (AjxFileInfo.class) {
            l = new ArrayList<>(info.patches.containsKey(name) ? info.patches.get(name) : new ArrayList<>());
        }
        for (int k = Math.min(patchIndex, l.size()) - 1; k >= 0; k--) {
            byte[] b = read(new File(new File(info.diffDir, name), l.get(k)).getPath(), false, inner);
            if (b != null) return b;
        }
        String[] bundle = info.bundles.get(name);
        if (info.baseDir != null) {
            boolean asset = !info.baseDir.startsWith("/");
            byte[] b = read(info.baseDir + "/" + (bundle != null ? bundle[0] : name + ".ajx"), asset, inner);
            if (b == null && !asset) b = read(info.baseDir + "/" + name, false, inner);
            if (b != null) return b;
        }
        return new byte[0];
    }

    private static byte[] read(String container, boolean asset, String inner) {
        try {
            File f = new File(container);
            if (!asset && f.isDirectory()) {
                File in = new File(f, inner);
                return in.isFile() ? readAll(new FileInputStream(in)) : null;
            }
            if (!asset && !f.isFile()) return null;
            Context c = Ajx.getInstance().getContext();
            try (ZipInputStream zip = new ZipInputStream(asset ? c.getAssets().open(container) : new FileInputStream(f))) {
                for (ZipEntry e; (e = zip.getNextEntry()) != null; ) {
                    if (!e.isDirectory() && e.getName().replaceFirst("^/", "").equals(inner)) return readAll(zip);
                }
            }
        } catch (IOException ignored) {
        }
        return null;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        if (!(in instanceof ZipInputStream)) in.close();
        return out.toByteArray();
    }
}
