// Stand-in for AutoNavi's native serverkey library: the app's server hosts, keys and sd root.
// The values come from the settings file the app ships (src/main/resources/serverkey.properties),
// which points the hosts at this machine; set() overrides one of them (tests point the hosts at their local server).
package com.autonavi.server.aos;

import android.util.Base64;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

public final class serverkey {
    private static Properties settings;

    private serverkey() {
    }

    private static synchronized String value(String key) {
        if (settings == null) {
            Properties p = new Properties();
            try (InputStream in = serverkey.class.getResourceAsStream("/serverkey.properties")) {
                p.load(in);
            } catch (Exception e) {
                throw new IllegalStateException("serverkey.properties is missing", e);
            }
            settings = p;
        }
        return settings.getProperty(key, "");
    }

    public static synchronized void set(String key, String value) {
        value(key);
        settings.setProperty(key, value);
    }

    public static String getAppScheme() { return value("appScheme"); }
    public static String getAppName() { return value("appName"); }
    public static String getSdRoot() { return value("sdRoot"); }
    public static String getYYEid() { return value("eid"); }
    public static String getEnv() { return value("env"); }
    public static String getHostTravel() { return value("hostTravel"); }
    public static String getHostH5() { return value("hostH5"); }
    public static String getHostConnection() { return value("hostConnection"); }
    /** The SCTX (order navigation SDK) server: CoreConfig.serverUrl. */
    public static String getHostSctx() { return value("hostSctx"); }
    public static String getHostAosLog() { return value("hostAosLog"); }
    public static String getAosChannel() { return value("aosChannel"); }
    public static String getOpenSdkKey() { return value("openSdkKey"); }
    public static String getRSAPublicKey() { return value("rsaPublicKey"); }
    public static String getRequestSignSalt() { return value("requestSignSalt"); }
    /** The colour of a dialog's main button ("#RRGGBB"). */
    public static String getDialogBtnColor() { return value("dialogBtnColor"); }

    /** Reversible encoding of a stored value (Base64 of its UTF-8 bytes). */
    public static String amapEncode(String plain) {
        return plain == null ? null : Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** The encoding of values a page asks for encrypted (JoinParams): URL-safe Base64 of the UTF-8 bytes. */
    public static String amapEncodeV2(String plain) {
        return plain == null ? null : Base64.encodeToString(plain.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    /** The inverse of amapEncode; "" when the text is not an encoded value. */
    public static String amapDecode(String encoded) {
        try {
            return new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }
}
