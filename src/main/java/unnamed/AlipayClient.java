/*
 * Starts an Alipay payment and hands its outcome back through a Handler. pay checks the order
 * string and activity, then posts a PayRunnable through MainThreadPoster. The runnable runs
 * PayTask.payV2 and sends the result map as message 1 to the client's handler, which wraps it in a
 * PayResult for the caller's Callback. DeviceInitListener routes a device-token result the same
 * way, as message 2, to a PayCallback. Both carriers hold the client weakly, so a collected client
 * drops the result.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.deviceid.DeviceTokenClient;
import com.alipay.sdk.app.PayTask;
import com.autonavi.common.Callback;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 支付客户端
 */
public class AlipayClient {
    public static final String TAG = AlipayClient.class.getName();

    /**
     * Built with the no-argument constructor, this Handler is tied to the Looper of the thread
     * that creates the AlipayClient, so both callbacks run there; the what codes 1 and 2 must
     * match those set by PayRunnable and DeviceInitListener.
     */
    private Handler handler = new Handler() {
        public final void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    PayResultMessage result = (PayResultMessage) msg.obj;
                    if (result != null) {
                        // A null message object skips the case; the PayResult is built even when
                        // no callback is set.
                        PayResult payResult = new PayResult(result.result);
                        if (result.callback != null) {
                            result.callback.callback(payResult);
                        }
                    }

                    break;
                case 2:
                    DeviceResultMessage deviceResult = (DeviceResultMessage) msg.obj;
                    if (deviceResult != null && deviceResult.callback != null) {
                        // Token and code reach the PayCallback unchanged; with no callback the
                        // result is dropped.
                        deviceResult.callback.onResult(deviceResult.token, deviceResult.code);
                    }

                    break;
                default:
                    break;
            }

        }
    };

    public static void shutdown() {
    }

    public static void initSdk() {
    }

    public final void pay(String orderInfo, Activity activity, Callback<PayResult> callback) {
        Object[] logArgs = new Object[]{orderInfo};
        // An empty or null order string or a null activity makes pay return without posting, so
        // the callback is never invoked.
        if (!TextUtils.isEmpty(orderInfo) && activity != null) {
            MainThreadPoster.post(new PayRunnable(this, orderInfo, activity, callback));
        }
    }

    static final class DeviceResultMessage {
        public int code;
        public PayCallback callback;
        public String token;

        private DeviceResultMessage() {
        }
    }

    static final class PayResultMessage {
        public Callback<PayResult> callback;
        public Map<String, String> result;

        private PayResultMessage() {
        }
    }

    public static final class DeviceInitListener implements DeviceTokenClient.InitResultListener {
        PayCallback callback;
        /**
         * Held weakly so that a pending device-token init does not keep the client alive.
         */
        WeakReference<AlipayClient> clientRef;

        public DeviceInitListener(AlipayClient client, PayCallback callback) {
            this.clientRef = new WeakReference<>(client);
            this.callback = callback;
        }

        @Override
        public final void onResult(String token, int code) {
            // If the client has been collected, the token is discarded and the callback never
            // runs.
            if (this.clientRef != null && this.clientRef.get() != null) {
                AlipayClient client = this.clientRef.get();
                if (client != null) {
                    AlipayClient.DeviceResultMessage message = new AlipayClient.DeviceResultMessage();
                    message.callback = this.callback;
                    message.token = token;
                    message.code = code;
                    Message msg = new Message();
                    msg.what = 2;
                    msg.obj = message;
                    client.handler.sendMessage(msg);
                }
            }

        }
    }

    static final class PayRunnable implements Runnable {
        Callback<PayResult> callback;
        WeakReference<AlipayClient> clientRef;
        String orderInfo;
        Activity activity;

        public PayRunnable(AlipayClient client, String orderInfo, Activity activity, Callback<PayResult> callback) {
            this.clientRef = new WeakReference<>(client);
            this.orderInfo = orderInfo;
            this.activity = activity;
            this.callback = callback;
        }

        @Override
        public final void run() {
            if (this.clientRef != null && this.clientRef.get() != null) {
                AlipayClient client = this.clientRef.get();
                // The checks are repeated here, so an empty order or null activity sends no
                // message at all.
                if (client != null && !TextUtils.isEmpty(this.orderInfo) && this.activity != null) {
                    PayTask alipay = new PayTask(this.activity);
                    alipay.getVersion();
                    // PayResult later reads the resultStatus, result and memo keys of this map.
                    Map<String, String> result = alipay.payV2(this.orderInfo, true);
                    Object[] logArgs = new Object[]{result.toString()};
                    AlipayClient.initSdk();
                    AlipayClient.PayResultMessage message = new AlipayClient.PayResultMessage();
                    message.callback = this.callback;
                    message.result = result;
                    Message msg = new Message();
                    msg.what = 1;
                    msg.obj = message;
                    // The result is delivered on the handler's Looper thread, which need not be
                    // the thread that ran payV2.
                    client.handler.sendMessage(msg);
                }
            }

        }
    }

    /**
     * Receives the device-token result that DeviceInitListener forwards as message 2.
     */
    public interface PayCallback {
        void onResult(String token, int code);
    }
}
