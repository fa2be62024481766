/*
 * Shows toasts through a static ToastImpl, which must be set before any show call or an
 * IllegalStateException is thrown. Each request is posted to the main thread. There a new AppToast
 * is built from a layout chosen by ToastLayoutConfig, the previous toast is cancelled, the message
 * is logged to Analytics and the toast is shown. Duration 0 means short and 1 means long, and
 * gravity defaults to centered.
 */
package unnamed;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.autonavi.minimap.common.R;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;

public final class ToastHelper {
    public static ToastImpl instance;

    public static final class ToastImpl {
        /**
         * Soft reference to the last shown toast so it can be cancelled; if the garbage collector
         * has already cleared it, nothing is cancelled.
         */
        SoftReference<Toast> toastRef;

        /**
         * Static so that every instance builds and shows toasts on the main looper, whatever
         * thread the caller is on.
         */
        private static Handler mainHandler = new Handler(Looper.getMainLooper());
        LayoutInflater inflater;
        Application application;

        public ToastImpl(Application application) {
            this.application = application;
            this.inflater = LayoutInflater.from(application);
        }

        public final void cancelCurrent() {
            if (this.toastRef != null && this.toastRef.get() != null) {
                try {
                    this.toastRef.get().cancel();
                } catch (Exception e) {
                	e.printStackTrace();
                }
            }
        }

        final void showWithGravity(final CharSequence msg, int duration, int gravity, int yOffset) {
            postToast(msg, duration, new ToastGravity(gravity, yOffset));
        }

        final void postToast(final CharSequence msg, final int duration, final ToastGravity toastGravity) {
            // Always 0, so the text-size step below never runs and the layout's own text size
            // applies.
            final int textSize = 0;
            mainHandler.post(new Runnable() {
                @Override
                public final void run() {
                    AppToast toast = new AppToast(application);
                    toast.setDuration(duration);
                    if (toastGravity != null) {
                        toast.setGravity(toastGravity.gravity, toastGravity.xOffset, toastGravity.yOffset);
                    } else {
                        // 17 is Gravity.CENTER, with no offset.
                        toast.setGravity(17, 0, 0);
                    }
                    // The inflated layout must contain a TextView with id text_toast, or setText
                    // throws a NullPointerException.
                    View view = inflater.inflate(ToastLayoutConfig.getInstance().layoutProvider.getLayoutId(), null);
                    TextView textView = view.findViewById(R.id.text_toast);
                    toast.setView(view);
                    textView.setText(msg);
                    if (textSize > 0) {
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, textSize);
                    }
                    // Cancelling and replacing the toast under the instance lock keeps at most one
                    // tracked toast at a time.
                    synchronized (ToastImpl.this) {
                        cancelCurrent();
                        toastRef = new SoftReference<>(toast);
                        Map<String, String> eventMap = new HashMap<>();
                        eventMap.put("action", "ToastHelper.showToast");
                        // Callers must pass a non-null message, or this call throws on the main
                        // thread.
                        eventMap.put("msg", msg.toString());
                        Analytics.logEventMap("native", "toast", eventMap);
                        toast.show();
                    }
                }
            });
        }

        final static class ToastGravity {
            int gravity;
            int xOffset;
            int yOffset;

            /**
             * The horizontal offset is always 0; only vertical placement can be adjusted.
             */
            public ToastGravity(int gravity, int yOffset) {
                this.gravity = gravity;
                this.xOffset = 0;
                this.yOffset = yOffset;
            }
        }
    }

    public static void checkInitialized() {
        if (ToastHelper.instance == null) {
            throw new IllegalStateException("ToastHelper need be init first..");
        }
    }

    /**
     * longDuration selects duration 1 instead of 0; gravity and yOffset go to Toast.setGravity
     * with an x offset of 0.
     */
    public static void showToast(CharSequence text, int gravity, int yOffset, boolean longDuration) {
        checkInitialized();
        if (!longDuration) {
            checkInitialized();
            instance.showWithGravity(text, 0, gravity, yOffset);
        } else {
            checkInitialized();
            instance.showWithGravity(text, 1, gravity, yOffset);
        }
    }

    public static void showShort(CharSequence text) {
        checkInitialized();
        instance.postToast(text, 0, null);
    }

    public static void showLong(CharSequence text) {
        checkInitialized();
        instance.postToast(text, 1, null);
    }

    /**
     * Behaves exactly like showLong.
     */
    public static void showLongMessage(CharSequence text) {
        checkInitialized();
        instance.postToast(text, 1, null);
    }
}
