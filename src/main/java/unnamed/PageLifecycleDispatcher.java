/*
 * Calls onPageResume on every lifecycle listener registered through PageDialogManager.
 */
package unnamed;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public final class PageLifecycleDispatcher {

    public static void resumeAllPages() {
        // Iterates the shared map from PageDialogManager directly, so listeners are reached in
        // HashMap order, not in registration order.
        HashMap hashMap = PageDialogManager.getPageLifecycleListeners();
        if (hashMap.size() > 0) {
            Iterator iterator = hashMap.entrySet().iterator();

            while (iterator.hasNext()) {
                Map.Entry entry = (Map.Entry) iterator.next();
                Object obj = entry.getValue();
                // Entries whose value is null or not a PageLifecycleListener are skipped.
                if (null != obj && obj instanceof PageLifecycleListener) {
                    PageLifecycleListener listener = (PageLifecycleListener) obj;
                    if (listener != null) {
                        listener.onPageResume();
                    }
                }
            }

        }
    }
}
