/*
 * Builds the app's URL prefixes from the app scheme when the class loads and keeps a table that
 * swaps certain scheme URLs for ajx page URLs.
 */
package unnamed;

import android.support.annotation.Nullable;

import com.autonavi.server.aos.serverkey;

import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

public final class UrlConstants2 {

    public static final String pathPrefix = serverkey.getAppScheme() + "://ajx?path=";

    public static final String pageIdPrefix = serverkey.getAppScheme() + "://ajx?pageid=";

    public static final String ajxPrefix = serverkey.getAppScheme() + "://ajx?";

    public static final String qrScanUrl = serverkey.getAppScheme() + "://qrscan/mainView";

    public static final String carSelectUrl = serverkey.getAppScheme() + "://drive/vehicleSelect";

    public static final String feedbackUrl = serverkey.getAppScheme() + "://feedback/location";

    /**
     * 兼容字典：将scheme映射到对应的ajx页面地址
     */
    private static Map<String, String> fallbackPaths = new HashMap<String, String>();

    static {
        // The page path is URL-encoded and appended to pathPrefix, so ':' and '/' become %3A and
        // %2F; AjxUrlMatcher decodes them back before comparing.
        String carOwnerPath = UrlConstants2.pathPrefix +
                              URLEncoder.encode("path://amap_lifeservice/src/car_owner/CarSelectViewController.page.js");
        fallbackPaths.put(UrlConstants2.carSelectUrl, carOwnerPath);


        String feedBackPath = UrlConstants2.pathPrefix +
                              URLEncoder.encode("path://amap_lifeservice/src/feedback/FeedbackLocation.page.js");
        fallbackPaths.put(UrlConstants2.feedbackUrl, feedBackPath);
    }

    @Nullable
    public static String lookupFallback(String uri) {
        // Keys must match the whole URL, so carSelectUrl with any added query gives null, as do
        // null and unknown URLs.
        return uri == null ? null : fallbackPaths.get(uri);
    }

}
