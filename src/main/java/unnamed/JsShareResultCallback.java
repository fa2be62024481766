/*
 * Passes share results on to a script callback as a single JSON string.
 */
package unnamed;

import com.autonavi.minimap.ajx3.core.JsFunctionCallback;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 文 件 名:  JsShareResultCallback.java
 */
public final class JsShareResultCallback implements ShareResultCallback {
    private JsFunctionCallback callback;
    public JsShareResultCallback(JsFunctionCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void onFinish(int errCode, String errMsg, String detailErrMsg) {
        // 为调用js方法封装数据
        JSONObject obj = new JSONObject();
        try {
            obj.put("errCode", errCode);
            obj.put("errStr", errMsg);
            obj.put("extMsg", detailErrMsg);
        } catch (JSONException e) {
            StringBuilder sb = new StringBuilder();
            sb.append("onFinish err: ").append(e.toString());
        }
        callback.callback(obj.toString());
    }
}
