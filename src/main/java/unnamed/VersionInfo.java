/*
 * Collects the version strings of the SCTX, map, navigation, search and Alipay SDKs into one JSON
 * object keyed by short names and returns it as a string. An exception stops the remaining puts,
 * so the result keeps only the keys added before the failure.
 */
package unnamed;

import com.alipay.sdk.app.PayTask;
import com.amap.api.maps.MapsInitializer;
import com.amap.api.navi.AMapNavi;
import com.amap.api.services.core.SearchUtils;
import com.amap.sctx.SCTXConfig;
import com.autonavi.amap.app.AMapAppGlobal;

import org.json.JSONObject;

/**
 * @Brief 格式化显示版本信息
 */

public final class VersionInfo {
    public static boolean enabled = false;

    public static String getVersionInfo() {
        JSONObject topObject = new JSONObject();
        try {
            topObject.put("SCTX", SCTXConfig.getVersion());
            topObject.put("Map", MapsInitializer.getVersion());
            topObject.put("Navi", AMapNavi.getVersion());
            topObject.put("Search", SearchUtils.getVersion());

            // PayTask is built with the current top activity from AMapAppGlobal.
            topObject.put("alipay",new PayTask(AMapAppGlobal.getTopActivity()).getVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }

        return topObject.toString();
    }
}
