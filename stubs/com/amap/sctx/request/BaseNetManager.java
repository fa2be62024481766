// Stand-in base of the SCTX SDK's network managers (com.amap.sctx.request.BaseNetManager): holds the order, hands
// results to its owner's handler, and sends messages to the SCTX server by HTTP (no long link here).
package com.amap.sctx.request;

import android.content.Context;
import android.location.Location;
import android.os.Handler;
import android.os.Message;

import com.amap.sctx.OrderProperty;
import com.amap.sctx.core.RequestException;
import com.amap.sctx.request.push.PushMessage;
import com.amap.sctx.request.push.exchange.ExchangeMessage;
import com.amap.sctx.utils.ThreadUtils;

public abstract class BaseNetManager {
    protected final Context context;
    protected boolean debug;
    protected String orderId;
    protected OrderProperty order;
    private Handler target;

    protected BaseNetManager(Context context) { this.context = context; }

    public void setTarget(Handler h) { target = h; }

    public void setOrder(OrderProperty o) { order = o; orderId = o == null ? null : o.getOrderId(); }

    /** Hands a result (what = code, arg1 = 1 for pushed data) to the owner after delayMs. */
    protected void dispatch(int code, Object data, boolean pushed, long delayMs) {
        if (target != null) target.sendMessageDelayed(Message.obtain(target, code, pushed ? 1 : 0, 0, data), delayMs);
    }

    protected void deliver(final ExchangeMessage message) {
        ThreadUtils.getExecutor().execute(new Runnable() {
            @Override public void run() {
                try {
                    BaseRequest.post("push/exchange", (org.json.JSONObject) BaseRequest.json(message));
                } catch (RequestException e) {
                    onRequestError(e.getErrorCode(), e.getErrorMessage(), null);
                } catch (Exception e) {
                    onRequestError(-1, String.valueOf(e.getMessage()), null);
                }
            }
        });
    }

    protected boolean isLongLinkEnabled() { return false; }

    protected boolean sendByLongLink(byte[] data) { return false; }

    public abstract void uploadOrderStatus(int type);

    public abstract void uploadTrack(boolean regardlessOfTime, boolean regardlessOfTrace);

    public abstract void onLocationChanged(Location location);

    protected abstract void onPushMessage(PushMessage message);

    protected abstract void onRequestError(int error, String errMsg, String errMsgDetail);
}
