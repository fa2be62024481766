/*
 * BaseModule contract linking AJX scripts to native code. It makes a QR code string of a given
 * size, with a cached variant that can be forced to refresh. It checks and requests
 * battery-optimization exemption, returns a result to a script context and stores a login token.
 */
package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/*
 * Ajx与Native处理功能，进行关联
 */
public interface AjxNativeBridgeApi extends BaseModule {

    String createQrCode(String content, int size);
    String createQrCodeCached(String content, int size, boolean forceRefresh);
    boolean checkBatteryOptimization(Context context);
    boolean hasBatteryPermission(Context context, int permission);
    void sendJsResult(IAjxContext context, String result);
    void saveLoginToken(String loginToken);

    boolean canRequestBatteryExemption();
    void requestIgnoreBatteryOptimization(JsFunctionCallback callback);
}
