/*
 * Defers an OrderService.query call. run looks the service up through a weak reference and passes
 * it the stored argument and callback; if the service has been collected, it does nothing and the
 * callback never fires.
 */
package unnamed;

import java.lang.ref.WeakReference;

public final class CallbackRunnable implements Runnable {
    private WeakReference<OrderService> targetRef;
    private String arg;
    private ResultCallback callback;

    public CallbackRunnable(OrderService target, String arg, ResultCallback callback) {
        this.targetRef = new WeakReference<>(target);
        this.arg = arg;
        this.callback = callback;
    }

    @Override
    public final void run() {
        if (this.targetRef != null) {
            OrderService instance = this.targetRef.get();
            if (instance != null) {
                instance.query(this.arg, this.callback);
            }

        }
    }
}
