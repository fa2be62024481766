package unnamed;

import com.autonavi.amap.app.AMapAppGlobal;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat pay of an order a page hands over (SendOrder, "execWxpay"): the order becomes a PayReq sent to WeChat,
 * whose answer (WxPayEntryCallback) reaches resultCallback.
 */
public final class OrderService {
    private static final OrderService instance = new OrderService();
    public volatile ResultCallback resultCallback;

    public static OrderService getInstance() {
        return instance;
    }

    /** Hands the order to WeChat off the caller's thread. */
    public void send(String orderStr, ResultCallback callback) {
        new Thread(new CallbackRunnable(this, orderStr, callback), "OrderService").start();
    }

    /** orderStr: WeChat's app-pay parameters as JSON (appid, partnerid, prepayid, package, noncestr, timestamp, sign). */
    public void query(String orderStr, ResultCallback callback) {
        resultCallback = callback;
        try {
            JSONObject order = new JSONObject(orderStr);
            PayReq req = new PayReq();
            req.appId = order.optString("appid", WxConfig.appId);
            req.partnerId = order.optString("partnerid");
            req.prepayId = order.optString("prepayid");
            req.packageValue = order.optString("package", "Sign=WXPay");
            req.nonceStr = order.optString("noncestr");
            req.timeStamp = order.optString("timestamp");
            req.sign = order.optString("sign");
            if (WXAPIFactory.createWXAPI(AMapAppGlobal.getApplication(), req.appId).sendReq(req)) {
                return;
            }
        } catch (JSONException ignored) {
        }
        callback.onResult(-1, "the order was not handed to WeChat", "");
    }
}
