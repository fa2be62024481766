// Stand-in for AutoNavi's RemotePackageConfig: the kind of app package (1 = driver), from the settings
// file the app ships (src/main/resources/serverkey.properties, key packageType).
package com.autonavi.common.utils;

import android.content.Context;

import java.io.InputStream;
import java.util.Properties;

public final class RemotePackageConfig {
    private static Integer type;

    private RemotePackageConfig() {
    }

    public static synchronized int getType(Context context) {
        if (type == null) {
            Properties p = new Properties();
            try (InputStream in = RemotePackageConfig.class.getResourceAsStream("/serverkey.properties")) {
                p.load(in);
            } catch (Exception e) {
                throw new IllegalStateException("serverkey.properties is missing", e);
            }
            type = Integer.valueOf(p.getProperty("packageType", "0").trim());
        }
        return type;
    }
}
