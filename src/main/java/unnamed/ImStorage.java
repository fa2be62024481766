package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;

import java.io.File;

/** Where the AIM SDK keeps its data: aim/ in the app's files. */
public final class ImStorage {
    public static String getDataPath() {
        return new File(AMapAppGlobal.getApplication().getFilesDir(), "aim").getPath();
    }
}
