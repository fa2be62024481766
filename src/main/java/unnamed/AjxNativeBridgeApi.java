package unnamed;

import android.content.Context;

import com.autonavi.minimap.ajx3.context.IAjxContext;
import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

/*
 * Ajx与Native处理功能，进行关联
 */
public interface AjxNativeBridgeApi extends BaseModule {

    String getString(String resId, int type);
    String getStringWithFlag(String resId, int type, boolean isLanOpen2);
    void callJs(IAjxContext context, String functionName);
    void registerCallback(JsFunctionCallback jsCallback);
    void handleUrl(String url);
    boolean isEnabled();

    boolean checkPermission(Context context);
    boolean checkState(Context context, int type);
}
