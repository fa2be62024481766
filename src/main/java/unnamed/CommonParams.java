/*
 * Returns a new map of the four DeviceInfo identifiers on each call, so a caller may add its own
 * entries to it.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

/** The device parameters every AOS request carries. */
public final class CommonParams {
    private CommonParams() {
    }

    public static Map<String, String> getCommonParams() {
        Map<String, String> params = new HashMap<>();
        params.put("diu", DeviceInfo.getDiu());
        params.put("adiu", DeviceInfo.getAdiu());
        params.put("div", DeviceInfo.getDiv());
        params.put("dibv", DeviceInfo.getDibv());
        return params;
    }
}
