package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;
import com.autonavi.minimap.util.MD5Util;

import java.io.File;
import java.util.List;

/** Where the pictures of an update's guide pages are kept (UpdateManager downloads them, the guide shows them). */
public final class AmrUtils {
    private AmrUtils() {
    }

    /** The directory of the pictures of a source. */
    public static String getGuideImageSource(String source) {
        return new File(AMapAppGlobal.getApplication().getCacheDir(), "update_guide/" + MD5Util.getStringMD5(String.valueOf(source))).getPath();
    }

    public static File getGuideImage(String dir, UpdateInfo.GuidePage page) {
        return new File(dir, MD5Util.getStringMD5(String.valueOf(page.image)));
    }

    /** Every page's picture is in dir. */
    public static boolean checkGuideImages(String dir, List<UpdateInfo.GuidePage> pages) {
        for (UpdateInfo.GuidePage page : pages) {
            if (!getGuideImage(dir, page).isFile()) {
                return false;
            }
        }
        return true;
    }
}
