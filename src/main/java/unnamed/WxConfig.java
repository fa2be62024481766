/*
 * Holds app ids, key, secret and sign key as mutable static strings.
 */
package unnamed;

public final class WxConfig {
    public static String appId;
    public static String dingTalkAppId;
    public static String appKey;
    public static String appSecret;
    public static String signKey;
}
