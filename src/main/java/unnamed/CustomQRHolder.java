/*
 * Singleton, created when the nested InstanceHolder class is first used, that stores one
 * CustomQRView.Listener in a public field.
 */
package unnamed;

import com.valdevia.ajx3.customqr.CustomQRView;

public final class CustomQRHolder {
    public CustomQRView.Listener qrView;

    public static final class InstanceHolder {
        private static CustomQRHolder instance = new CustomQRHolder();

        public static CustomQRHolder getInstance() {
            return instance;
        }
    }
}
