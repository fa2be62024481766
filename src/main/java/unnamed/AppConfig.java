/*
 * Holds the app's keys for push channels and the open SDK, along with the map settings. Most push
 * getters replace a null field with an empty string and log an error, so callers of those getters
 * never receive null. The open SDK key is instead filled lazily from serverkey. Fields are public,
 * so reading them directly skips these defaults, and appId, channelId, appSecret and
 * pushChannelKey have no getters at all.
 */
package unnamed;

import android.text.TextUtils;

import com.amap.sctx.SCTXNaviViewOptions;
import com.autonavi.common.utils.Logs;
import com.autonavi.server.aos.serverkey;

public final class AppConfig {
    public String oppoPushKey;
    public String oppoPushSecret;

    public String meizuAppId;
    public String meizuAppKey;

    public String cloudPushAppKey;
    public String cloudPushAppSecret;

    public String pushChannelKey;

    public String xiaomiPushId;
    public String xiaomiPushKey;

    public String openSdkKey;

    public String appId;
    public String channelId;

    public String appSecret;

    /** The map's settings, set once the map page has made its map view (NewMapActivity). */
    public SCTXNaviViewOptions mapConfig;

    /**
     * Writes the empty string back into the field, so the error is logged only on the first read
     * while the key is unset. The other push getters follow the same pattern.
     */
    public final String getCloudPushAppKey() {
        if (cloudPushAppKey == null) {
            Logs.e("ApplicationConfig", "CloudPushAppKey must not null!");
            cloudPushAppKey = "";
        }
        return cloudPushAppKey;
    }

    public final String getCloudPushAppSecret() {
        if (cloudPushAppSecret == null) {
            Logs.e("ApplicationConfig", "CloudPushAppSecret must not null!");
            cloudPushAppSecret = "";
        }
        return cloudPushAppSecret;
    }

    public final String getXiaomiPushId() {
        if (xiaomiPushId == null) {
            Logs.e("ApplicationConfig", "XiaomiPushId must not null!");
            xiaomiPushId = "";
        }
        return xiaomiPushId;
    }

    public final String getXiaomiPushKey() {
        if (xiaomiPushKey == null) {
            Logs.e("ApplicationConfig", "XiaomiPushKey must not null!");
            xiaomiPushKey = "";
        }
        return xiaomiPushKey;
    }

    public final String getOppoPushKey() {
        if (oppoPushKey == null) {
            Logs.e("ApplicationConfig", "OppoPushKey must not null!");
            oppoPushKey = "";
        }
        return oppoPushKey;
    }

    public final String getOppoPushSecret() {
        if (oppoPushSecret == null) {
            Logs.e("ApplicationConfig", "OppoPushSecret must not null!");
            oppoPushSecret = "";
        }
        return oppoPushSecret;
    }

    /**
     * Unlike the push getters, this treats an empty string as unset as well and logs nothing. If
     * serverkey also yields an empty value, every later call asks serverkey again.
     */
    public final String getOpenSdkKey() {
        if (TextUtils.isEmpty(openSdkKey)) {
            openSdkKey = serverkey.getOpenSdkKey();
        }
        return openSdkKey;
    }

    public final String getMeizuAppId() {
        if (meizuAppId == null) {
            Logs.e("ApplicationConfig", "meizuAppId must not null!");
            meizuAppId = "";
        }
        return meizuAppId;
    }

    public final String getMeizuAppKey() {
        if (meizuAppKey == null) {
            Logs.e("ApplicationConfig", "meizuAppKey must not null!");
            meizuAppKey = "";
        }
        return meizuAppKey;
    }

}
