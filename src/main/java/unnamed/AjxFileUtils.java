/*
 * Stateless static helpers for the AJX bundle directories: they write a UTF-8 text file, test a
 * directory for entries or for its engineBundleInfo.json, read a version out of a bundle file name
 * and list a directory's plain files.
 */
package unnamed;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/** Files of the AJX bundle directories. */
public final class AjxFileUtils {
    private AjxFileUtils() {
    }

    /**
     * Missing parent directories are made first, then the file is overwritten whole; an
     * IOException is only printed, so the caller gets no sign of a failed write.
     */
    public static void writeFile(String content, String path) {
        File file = new File(path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** No engine bundle version recorded ("0" is the default). */
    public static boolean isEmptyVersion(String version) {
        return TextUtils.isEmpty(version) || "0".equals(version);
    }

    /**
     * A missing path or a plain file makes list() return null, which counts as empty here.
     */
    public static boolean isDirNotEmpty(String dir) {
        String[] names = new File(dir).list();
        return names != null && names.length > 0;
    }

    /** The directory holds downloaded engine bundles: the engineBundleInfo.json their download writes. */
    public static boolean isBaseDirValid(String dir) {
        return new File(dir, "engineBundleInfo.json").isFile();
    }

    /** The version in a bundle file's name, "<name>_<version>.ajx"; "" when it names none. */
    public static String getBaseVersion(String fileName, String name) {
        if (fileName == null || name == null) {
            return "";
        }
        // For "engine_1.2.ajx" and name "engine" the suffix is cut to "engine_1.2" and "1.2" is
        // returned; "other_1.ajx" gives "".
        String base = fileName.endsWith(".ajx") ? fileName.substring(0, fileName.length() - 4) : fileName;
        return base.startsWith(name + "_") ? base.substring(name.length() + 1) : "";
    }

    public static List<String> listFileNames(String dir) {
        List<String> names = new ArrayList<>();
        File[] files = new File(dir).listFiles();
        // Subdirectories are skipped, and a missing directory yields an empty list rather than
        // null.
        for (int i = 0; files != null && i < files.length; i++) {
            if (files[i].isFile()) {
                names.add(files[i].getName());
            }
        }
        return names;
    }
}
