/*
 * Static file helpers that delete a marker file in the app's private files directory, join two
 * path pieces with exactly one separator between them, and read a whole file as UTF-8 text. The
 * methods share no state and can be called in any order.
 */
package unnamed;

import android.text.TextUtils;
import android.util.Log;

import com.autonavi.common.tool.IOUtil;
import com.autonavi.minimap.ajx3.Ajx;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public final class AjxFileHelper {
    /**
     * Returns true if the marker file is absent or was deleted, and returns the result of delete()
     * otherwise. Any exception while building the path or deleting is printed, and the method then
     * returns false.
     */
    public static boolean deleteAjxTip() {
        boolean flag = true;
        try {
            File localFile = new File("/data/data/" +
                    Ajx.getInstance().getPackageName() + "/files/" + "useajx.txt");
            if (!localFile.exists())
                return flag;
            flag = localFile.delete();
            return flag;
        } catch (Exception e) {
            e.printStackTrace();
            new StringBuilder("--FileUtil.rmAjxTip :").append(Log.getStackTraceString(e));
        }
        return false;
    }

    /**
     * Joins so that exactly one separator sits at the seam. Examples: ("a/", "/b") gives "a/b",
     * ("a", "b") gives "a/b", and ("a/", "b") gives "a/b". An empty origin returns tail unchanged,
     * and an empty tail returns origin.
     */
    public static String joinPath(String origin, String tail) {
        if (!TextUtils.isEmpty(origin)) {
            if (TextUtils.isEmpty(tail))
                tail = origin;
            else {
                char c1 = origin.charAt(-1 + origin.length());
                char c2 = tail.charAt(0);
                if ((c1 == File.separatorChar) && (c2 == File.separatorChar))
                    tail = origin + tail.substring(1);
                else if ((c1 != File.separatorChar) && (c2 != File.separatorChar))
                    tail = origin + File.separatorChar + tail;
                else
                    tail = origin + tail;
            }
        }
        return tail;
    }

    /**
     * Returns "" when the file does not exist or when any exception occurs. The buffer is sized
     * from available() and filled by one read() call.
     */
    public static String readFileText(String path) {
        ReentrantReadWriteLock rwl = new ReentrantReadWriteLock();
        ReentrantReadWriteLock.ReadLock rLock = rwl.readLock();
        File file = new File(path);
        String fileString = "";
        FileInputStream fis = null;
        try {
            rLock.lock();
            if (file.exists()) {
                fis = new FileInputStream(file);
                byte[] buf = new byte[fis.available()];
                fis.read(buf);
                fileString = new String(buf, "UTF-8");
            }
        } catch (FileNotFoundException e) {
            return fileString;
        } catch (Exception e) {
            return fileString;
        } finally {
            rLock.unlock();
            IOUtil.closeQuietly(fis);
        }
        return fileString;
    }
}
