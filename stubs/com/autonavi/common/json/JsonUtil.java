// Stands in for AutoNavi's JSON helper (com.autonavi.common.json): an object (beans, lists, maps) as JSON text.
package com.autonavi.common.json;

import org.xidea.el.json.JSONEncoder;

public final class JsonUtil {
    private JsonUtil() {
    }

    public static String toJson(Object value) {
        return JSONEncoder.encode(value);
    }
}
